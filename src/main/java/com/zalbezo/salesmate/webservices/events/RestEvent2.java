/*
 * Generic RestEvent subclass that holds one response of type T, a RestError and a uuid string.
 */
package com.zalbezo.salesmate.webservices.events;

public class RestEvent2<T> extends RestEvent {
    private T res;
    /**
     * Created up front, so isError can read its type without a null check unless
     * setRestError(null) is called.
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
     * Any error type other than NONE counts as an error; for example NETWORK_NOT_AVAILABLE gives
     * true while the default NONE gives false.
     */
    public boolean isError() {
        if (restError.getRestErrorType() != RestErrorType.NONE) {
            return true;
        }
        return false;
    }

    public void setRes(T res) {
        this.res = res;
    }

    public T getRes() {
        return res;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
