/*
 * Empty type with no fields or methods; an instance holds no data, so only its type distinguishes
 * it.
 */
package com.zalbezo.salesmate.webservices.events;

public class LogoutEvent {
}
