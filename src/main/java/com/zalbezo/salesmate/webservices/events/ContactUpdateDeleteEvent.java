package com.zalbezo.salesmate.webservices.events;

/**
 * Posted after a contact is deleted from its detail screen, so the list reloads.
 */
public class ContactUpdateDeleteEvent {
}
