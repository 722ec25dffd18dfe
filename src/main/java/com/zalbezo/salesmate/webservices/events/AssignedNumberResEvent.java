/*
 * Declares an empty class that, unlike most classes here, extends nothing but Object.
 */
package com.zalbezo.salesmate.webservices.events;

public class AssignedNumberResEvent {
}
