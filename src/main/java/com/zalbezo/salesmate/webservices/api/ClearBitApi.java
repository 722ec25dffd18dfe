package com.zalbezo.salesmate.webservices.api;

import rx.Subscription;

/**
 * Whether ClearBit company lookup is on, posted as a ClearBitResEvent (DetailService).
 */
public class ClearBitApi {

    private static ClearBitApi instance;

    public static ClearBitApi getInstance() {
        if (instance == null) {
            instance = new ClearBitApi();
        }
        return instance;
    }

    private ClearBitApi() {
    }

    public Subscription fetchClearBitStatus() {
        return DetailService.getInstance().clearBit();
    }
}
