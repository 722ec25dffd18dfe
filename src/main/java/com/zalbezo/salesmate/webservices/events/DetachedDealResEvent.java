/*
 * Declares a RestEvent subclass that adds no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.events;

public class DetachedDealResEvent extends RestEvent {
}
