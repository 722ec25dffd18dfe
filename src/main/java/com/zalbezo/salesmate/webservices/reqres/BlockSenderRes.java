/*
 * Has no members of its own beyond the result and error from BaseRes.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class BlockSenderRes extends BaseRes
{

}
