/*
 * Reads a contact JSON object into an Owner. Seven string keys (id, name, firstName, lastName,
 * photo, email, mobile) each get one lookup and a null-to-empty default before their setter. So
 * this method never hands a setter a null string.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import app.model.Owner;

import java.lang.reflect.Type;

public final class ContactDeserializer implements JsonDeserializer<Owner> {
    @Override // com.google.gson.JsonDeserializer
    public Owner deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        Owner data = new Owner(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject json2 = asJsonObject;
        String id = JsonHelper.getString(json2, "id");
        data.setId(id == null ? "" : id);
        // name is stored as read and is not built from firstName and lastName, so the three can
        // disagree if the payload does.
        String name = JsonHelper.getString(json2, "name");
        data.setName(name == null ? "" : name);
        String firstName = JsonHelper.getString(json2, "firstName");
        data.setFirstName(firstName == null ? "" : firstName);
        String lastName = JsonHelper.getString(json2, "lastName");
        data.setLastName(lastName == null ? "" : lastName);
        String photo = JsonHelper.getString(json2, "photo");
        data.setPhoto(photo == null ? "" : photo);
        String email = JsonHelper.getString(json2, "email");
        data.setEmail(email == null ? "" : email);
        String it = JsonHelper.getString(json2, "mobile");
        data.setMobile(it != null ? it : "");
        return data;
    }
}
