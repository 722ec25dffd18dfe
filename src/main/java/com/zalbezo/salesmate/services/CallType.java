package com.zalbezo.salesmate.services;

/**
 * The phone call events that PhoneCallTracker broadcasts with ACTION_CALL_LOG (extra
 * EXTRA_CALL_TYPE).
 */
public enum CallType {
    INCOMING_START,
    INCOMING_END,
    MISSED_CALL,
    OUTGOING_END
}
