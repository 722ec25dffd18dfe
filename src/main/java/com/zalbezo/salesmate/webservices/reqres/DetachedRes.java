/*
 * Adds no members; its content is entirely inherited from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class DetachedRes extends BaseRes {
}
