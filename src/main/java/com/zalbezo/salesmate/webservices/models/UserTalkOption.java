package com.zalbezo.salesmate.webservices.models;

/**
 * What the caller chose when transferring a call to a user: talk to that user first or transfer
 * at once.
 */
public enum UserTalkOption {

    TALK_TO_USER,
    TRANSFER_NOW
}
