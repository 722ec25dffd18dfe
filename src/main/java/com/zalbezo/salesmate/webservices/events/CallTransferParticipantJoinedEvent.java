/*
 * Declares an empty Serializable class; it carries no data, only its type.
 */
package com.zalbezo.salesmate.webservices.events;

import java.io.Serializable;

public class CallTransferParticipantJoinedEvent implements Serializable {
}
