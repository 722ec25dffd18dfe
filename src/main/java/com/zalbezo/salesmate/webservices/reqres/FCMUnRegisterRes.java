/*
 * Carries only what BaseRes defines and adds no members.
 */
package com.zalbezo.salesmate.webservices.reqres;

public class FCMUnRegisterRes extends BaseRes {
}
