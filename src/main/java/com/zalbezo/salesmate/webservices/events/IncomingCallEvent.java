/*
 * Serializable type with no fields and an empty public constructor.
 */
package com.zalbezo.salesmate.webservices.events;

import java.io.Serializable;

public class IncomingCallEvent implements Serializable {



    public IncomingCallEvent() {

    }
}
