/*
 * Serializes a query Rule into one of three JSON shapes, checked in a fixed order. A non-empty
 * ruleQuery is parsed and returned as-is. Otherwise a non-empty condition gives a condition
 * object. If neither applies, the rule's group is serialized under "group".
 */
package com.zalbezo.salesmate.webservices.deserializers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.models.query.Rule;

import java.lang.reflect.Type;

public class RuleSerializer implements JsonSerializer<Rule> {
    @Override
    public JsonElement serialize(Rule src, Type typeOfSrc, JsonSerializationContext context) {
        Gson g = ApiGson.getInstance().getGson();
        JsonObject jPlaceObject = new JsonObject();

        // A raw query string takes precedence: it is parsed into a JsonObject and returned,
        // ignoring condition, field, value and group entirely.
        if (!src.getRuleQuery().equals("")) {

            return g.fromJson(src.getRuleQuery(), JsonObject.class);

        }
        // An empty condition means the rule is treated as a group, which is handled in the else
        // branch below.
        if (!src.getCondition().equals("")) {

            String moduleName = src.getModuleName();

            // moduleName is written only when it is non-null and non-empty, so the key is absent
            // rather than blank otherwise.
            if (moduleName != null && !moduleName.equals("")) {
                jPlaceObject.addProperty("moduleName", moduleName);
            }


            jPlaceObject.addProperty("condition", src.getCondition());
            jPlaceObject.add("field", g.toJsonTree(src.getField()));

            // The valueType decides the JSON type of "data". For example, INTEGER with value "5"
            // gives "data":5, BOOL with "true" gives "data":true, and the default case keeps "5"
            // as a string. parseInt throws NumberFormatException on non-integer text, parseBoolean
            // yields false for anything but "true" in any case, and the two JSON cases throw
            // ClassCastException if valueObj is not of the matching kind.
            switch (src.getValueType()) {

                case INTEGER:
                    jPlaceObject.addProperty("data", Integer.parseInt(src.getValue()));
                    break;
                case BOOL:
                    jPlaceObject.addProperty("data", Boolean.parseBoolean(src.getValue()));
                    break;
                case JSONOBJECT:

                    jPlaceObject.add("data", (JsonObject) src.getValueObj());
                    break;
                case JSONARRAY:
                    jPlaceObject.add("data", (JsonArray) src.getValueObj());
                    break;
                default:
                    jPlaceObject.addProperty("data", src.getValue());
                    break;
            }
        } else {
            jPlaceObject.add("group", g.toJsonTree(src.getGroup()));
        }
        return jPlaceObject;
    }
}
