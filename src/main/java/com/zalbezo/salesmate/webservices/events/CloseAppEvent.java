/*
 * Declares an empty class with no superclass, fields or methods.
 */
package com.zalbezo.salesmate.webservices.events;

public class CloseAppEvent {
}
