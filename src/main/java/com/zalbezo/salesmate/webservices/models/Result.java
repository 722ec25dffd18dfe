/*
 * Carries a single success flag, which starts false until setIsSuccess is called with true.
 */
package com.zalbezo.salesmate.webservices.models;

import java.io.Serializable;

public class Result implements Serializable {

    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
