/*
 * Describes the outcome of a REST call with three parts: an error category, an error model object
 * and a throwable.
 */
package com.zalbezo.salesmate.webservices.events;

public class RestError {

    /**
     * Starts as NONE, which RestEvent2.isError treats as no error, so a fresh RestError reports
     * success.
     */
    private RestErrorType restErrorType = RestErrorType.NONE;

    /**
     * Fully qualified so it names the models Error type rather than java.lang.Error, which the
     * simple name would resolve to.
     */
    private com.zalbezo.salesmate.webservices.models.Error error;

    private Throwable throwable;

    public RestErrorType getRestErrorType() {
        return restErrorType;
    }

    public void setRestErrorType(RestErrorType restErrorType) {
        this.restErrorType = restErrorType;
    }

    public com.zalbezo.salesmate.webservices.models.Error getError() {
        return error;
    }

    public void setError(com.zalbezo.salesmate.webservices.models.Error error) {
        this.error = error;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

}
