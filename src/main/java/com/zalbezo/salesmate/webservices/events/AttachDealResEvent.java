/*
 * Subclasses RestEvent with no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.events;

public class AttachDealResEvent extends RestEvent {
}
