/*
 * A BaseRes subclass that declares no fields or methods.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class FCMRegisterRes extends BaseRes {
}
