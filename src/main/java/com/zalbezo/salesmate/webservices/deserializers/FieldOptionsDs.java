/*
 * Classifies a field's options JSON object and parses it into the matching sub-model of a
 * FieldOption. The checks run in a fixed order. A "type" key means a lookup, and "values" with
 * "mappedDependency" means mapped dependency. "values" whose first element has "icon" means
 * iconised values, other "values" mean plain values, and otherwise NONE. Each branch re-parses the
 * same object through the shared Gson as FieldOptionLookup, FieldOptionValues,
 * FieldOptionMapDependency or FieldOptionIconisedValues, the types deserialized by the other
 * classes here. The chosen FieldOptionsType is always stored, so callers can switch on it to know
 * which sub-model is filled.
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.FieldOption;
import com.zalbezo.salesmate.webservices.models.FieldOptionIconisedValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionLookup;
import com.zalbezo.salesmate.webservices.models.FieldOptionMapDependency;
import com.zalbezo.salesmate.webservices.models.FieldOptionValues;
import com.zalbezo.salesmate.webservices.models.FieldOptionsType;

import java.lang.reflect.Type;

public class FieldOptionsDs implements JsonDeserializer<FieldOption> {
    @Override
    public FieldOption deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        FieldOption fieldOption = new FieldOption();
        // NONE is the fallback when no key matches, e.g. an empty object {}.
        FieldOptionsType fieldOptionsType = FieldOptionsType.NONE;
        // "type" is tested first, so an object holding both "type" and "values" is treated as a
        // lookup and its values are ignored.
        if (JsonUtil.hasProperty(jsonObject, "type")) {
            fieldOptionsType = FieldOptionsType.LOOK_UP;
            fieldOption.setFieldOptionLookup(ApiGson.getInstance().getGson()
                    .fromJson(jsonObject, FieldOptionLookup.class));
        } else {
            if (JsonUtil.hasProperty(jsonObject, "values")) {
                if (JsonUtil.hasProperty(jsonObject, "mappedDependency")) {
                    fieldOptionsType = FieldOptionsType.MAPPED_DEPENDENCY;
                    // Mapped dependency fills two sub-models from the same object: the option
                    // values and the dependency list.
                    fieldOption
                            .setFieldOptionValues(ApiGson.getInstance().getGson()
                                    .fromJson(jsonObject, FieldOptionValues.class));
                    fieldOption
                            .setFieldOptionMapDependency(ApiGson.getInstance()
                                    .getGson()
                                    .fromJson(jsonObject, FieldOptionMapDependency.class));
                } else {
                    // Example: values [{"icon":"i","name":"a"}] gives ICONISED_VALUES, while
                    // values ["a","b"] or an empty array [] gives VALUES.
                    if (isIconisedSelectValues(jsonObject)) {
                        fieldOptionsType = FieldOptionsType.ICONISED_VALUES;
                        fieldOption.setFieldOptionIconisedValues(ApiGson
                                .getInstance().getGson()
                                .fromJson(jsonObject, FieldOptionIconisedValues.class));
                    } else {
                        fieldOptionsType = FieldOptionsType.VALUES;
                        // Only the plain-values branch catches failures; a parse error here
                        // downgrades the type to NONE instead of failing the whole field, while
                        // errors in the other branches propagate.
                        try {
                            fieldOption.setFieldOptionValues(ApiGson
                                    .getInstance().getGson()
                                    .fromJson(jsonObject, FieldOptionValues.class));
                        } catch (Exception e) {
                            fieldOptionsType = FieldOptionsType.NONE;
                        }
                    }
                }
            }
        }
        fieldOption.setFieldOptionsType(fieldOptionsType);
        return fieldOption;
    }

    /**
     * Called only after "values" has passed hasProperty, so the get is not made on a missing key;
     * the value must still be an array or getAsJsonArray throws.
     */
    private boolean isIconisedSelectValues(JsonObject jsonObject) {
        JsonArray jsonArray = jsonObject.get("values").getAsJsonArray();
        // Only the first element is inspected; an empty array or a first element that is a string
        // returns false.
        return jsonArray.size() > 0
                && (jsonArray.get(0).isJsonObject() && jsonArray.get(0).getAsJsonObject().has("icon"));
    }
}
