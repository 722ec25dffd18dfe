/*
 * Empty subclass of BaseRes; only the inherited result and error are held.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class CallViaBridgeRes extends BaseRes
{
}
