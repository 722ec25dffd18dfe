/*
 * Empty Serializable base type that the request classes here extend.
 */
package com.zalbezo.salesmate.webservices.reqres;

import java.io.Serializable;

public class BaseReq implements Serializable
{
}
