/*
 * Adds nothing to BaseRes, so only inherited response state travels.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class SequenceStageMoveActionRes extends BaseRes {
}
