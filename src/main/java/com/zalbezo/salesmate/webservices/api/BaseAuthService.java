package com.zalbezo.salesmate.webservices.api;

import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.SalesmateApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the API services: the app's event bus, on which results are posted, and the Retrofit
 * interface for the current base URL.
 */
public abstract class BaseAuthService {

    protected EventBus eventBus = EventBusHolder.getInstance().getEventBus();

    /**
     * Read on every call, so a service made before the base URL was set uses the current one.
     */
    protected SalesmateApi getWebService() {
        return RetrofitProvider.getInstance().getMainApi();
    }
}
