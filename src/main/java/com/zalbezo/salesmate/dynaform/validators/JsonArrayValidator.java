/*
 * Unlike the other validators, reads the widget's raw value field rather than serialize() and
 * fails on blank input. The value passes only if the app's shared Gson parses it as a JSON array
 * with at least one element.
 */
package com.zalbezo.salesmate.dynaform.validators;

import com.google.gson.JsonElement;
import com.zalbezo.salesmate.dynaform.widgets.FormWidget;
import com.zalbezo.salesmate.webservices.ApiGson;

public class JsonArrayValidator extends Validator2 {


    public JsonArrayValidator(String message) {
        super(message);
    }

    @Override
    public boolean validate(FormWidget widget) {
        String value = widget.getValueField().getValue();
        try {
            JsonElement jsonElement = ApiGson.getInstance().getGson().fromJson(value, JsonElement.class);
            if (jsonElement != null && !jsonElement.isJsonNull() && jsonElement.isJsonArray()) {
                com.google.gson.JsonArray jsonArray = jsonElement.getAsJsonArray();
                return jsonArray != null && jsonArray.size() > 0;
            }
        } catch (Exception ignored) {
        }

        // Non-array JSON, "[]", a null parse result and any parse exception all end here as
        // invalid.
        return false;
    }
}
