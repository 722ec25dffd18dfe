/*
 * Extracts upload details from the Data object of a response into an UploadedFile. Without a Data
 * object, the newly constructed object is returned unchanged.
 */
package app.json.deserializers;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import helpers.JsonHelper;
import response.UploadedFile;

import java.lang.reflect.Type;

public final class UploadedFileDeserializer implements JsonDeserializer<UploadedFile> {
    @Override // com.google.gson.JsonDeserializer
    public UploadedFile deserialize(JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        UploadedFile uploadedFile = new UploadedFile(0);
        JsonObject asJsonObject = json.getAsJsonObject();
        JsonObject it = JsonHelper.getObject(asJsonObject, "Data");
        if (it != null) {
            // path, fileName, contentType and url each fall back to an empty string when their
            // lookup returns null.
            String path = JsonHelper.getString(it, "path");
            uploadedFile.setPath(path == null ? "" : path);
            String fileName = JsonHelper.getString(it, "fileName");
            uploadedFile.setFileName(fileName == null ? "" : fileName);
            String contentType = JsonHelper.getString(it, "contentType");
            uploadedFile.setContentType(contentType == null ? "" : contentType);
            String url = JsonHelper.getString(it, "url");
            uploadedFile.setUrl(url != null ? url : "");
            // The two thumbnail values get no default: the lookup result is passed straight
            // through, so either setter may receive null.
            uploadedFile.setThumbnailPath(JsonHelper.getString(it, "thumbnailPath"));
            uploadedFile.setThumbnailUrl(JsonHelper.getString(it, "thumbnailUrl"));
        }
        return uploadedFile;
    }
}
