/*
 * Builds an OfficeHour from a JSON object's startTime, endTime and weekName strings. Each null
 * lookup is mapped to an empty string before its setter is called.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.OfficeHour;

import java.lang.reflect.Type;

public final class BusinessHoursDeserializer implements JsonDeserializer<OfficeHour> {
    @Override // com.google.gson.JsonDeserializer
    public OfficeHour deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        OfficeHour data = new OfficeHour(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        String startTime = JsonHelper.getString(json2, "startTime");
        data.setStartTime(startTime == null ? "" : startTime);
        String endTime = JsonHelper.getString(json2, "endTime");
        data.setEndTime(endTime == null ? "" : endTime);
        String it = JsonHelper.getString(json2, "weekName");
        // This is the same null-to-empty rule as the two fields above, written as a separate
        // check. For example, a lookup that returns null for weekName gives weekName "".
        if (it == null) {
            it = "";
        }
        data.setWeekName(it);
        return data;
    }
}
