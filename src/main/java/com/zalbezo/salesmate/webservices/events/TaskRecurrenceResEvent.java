/*
 * A distinct RestEvent subtype that declares no fields or methods of its own.
 */
package com.zalbezo.salesmate.webservices.events;

public class TaskRecurrenceResEvent extends RestEvent {
}
