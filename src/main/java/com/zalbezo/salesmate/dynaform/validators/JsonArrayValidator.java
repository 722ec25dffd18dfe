package com.zalbezo.salesmate.dynaform.validators;

import com.google.gson.l;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.webservices.ApiGson;

public class JsonArrayValidator extends Validator2 {


    public JsonArrayValidator(String message) {
        super(message);
    }

    /**
     * Reads the raw value rather than serialize(), and blank input is not accepted automatically.
     * A parse exception is swallowed and reported as invalid.
     */
    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.getValueField().getValue();
        try {
            l jsonElement = ApiGson.getInstance().getGson().a(value, l.class);
            if (jsonElement != null && !jsonElement.k() && jsonElement.h()) {
                com.google.gson.i jsonArray = jsonElement.m();
                return jsonArray != null && jsonArray.a() > 0;
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
