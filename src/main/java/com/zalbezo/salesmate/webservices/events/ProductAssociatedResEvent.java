/*
 * Subclass of RestEvent that declares no members of its own.
 */
package com.zalbezo.salesmate.webservices.events;

public class ProductAssociatedResEvent extends RestEvent {
}
