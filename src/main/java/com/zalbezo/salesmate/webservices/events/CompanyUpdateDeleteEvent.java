package com.zalbezo.salesmate.webservices.events;

/**
 * Posted after a company is deleted from its detail screen, so the list reloads.
 */
public class CompanyUpdateDeleteEvent {
}
