package com.zalbezo.salesmate.webservices.events;

/**
 * Carries the result string of a call notification to the call-end screen.
 */
public class TwilioCallEvent {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
