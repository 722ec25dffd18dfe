package com.zalbezo.salesmate.webservices.events;

/**
 * Base of the *ResEvent classes: the error state and the uuid of the request that produced the
 * event. Same members as RestEvent2, without the typed response.
 */
public class RestEvent {
    /**
     * Starts as a RestError of type NONE, so a new event is not an error.
     */
    private RestError restError = new RestError();
    private String uuid = "";

    public RestError getRestError() {
        return restError;
    }

    public void setRestError(RestError restError) {
        this.restError = restError;
    }

    /**
     * True for any type except NONE; restError must not be null here.
     */
    public boolean isError() {
        if (restError.getRestErrorType() != RestErrorType.NONE) {
            return true;
        }
        return false;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
