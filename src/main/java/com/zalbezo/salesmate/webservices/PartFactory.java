/*
 * Builds entries for Retrofit multipart part maps, plus bare text and JSON bodies. For file parts
 * the map key is the field name followed by a closing quote and a filename attribute. When
 * Retrofit writes that key inside form-data; name="...", the header therefore carries both the
 * name and the file name. Text and JSON parts use the key as given.
 */
package com.zalbezo.salesmate.webservices;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.AbstractMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PartFactory {

    /**
     * The body picks its own content type from the file extension and reports upload progress to
     * the listener.
     */
    public static Map.Entry<String, RequestBody> createProgressFilePart(String key, String filePath, ProgressFileBody.ProgressListener listener) {
        File file = new File(filePath);
        ProgressFileBody body = new ProgressFileBody(file, listener);
        // Example: key "avatar" and path /sdcard/p.jpg give avatar"; filename="p.jpg, which
        // Retrofit turns into name="avatar"; filename="p.jpg".
        String contentDispository = String.format("%s\"; filename=\"%s", key, file.getName());
        return new AbstractMap.SimpleEntry<String, RequestBody>(contentDispository, body);
    }

    public static Map.Entry<String, RequestBody> createProgressFilePartWithSpace(String key, String filePath, ProgressFileBody.ProgressListener listener) {
        File file = new File(filePath);
        ProgressFileBody body = new ProgressFileBody(file, listener);
        // Same as the plain variant, but the key already closes the filename's quote and ends with
        // a space before Retrofit's own closing quote.
        String contentDispository = String.format("%s\"; filename=\"%s\" ", key, file.getName());
        return new AbstractMap.SimpleEntry<String, RequestBody>(contentDispository, body);
    }

    public static Map.Entry<String, RequestBody> createFilePart(String key, String filePath) {
        File file = new File(filePath);

        // The extension is read from the path; an unknown or missing extension gives a null type
        // and falls back to application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (mimeType == null || mimeType.equals("")) {
            mimeType = "application/octet-stream";
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse(mimeType), file);
        String contentDispository = String.format("%s\"; filename=\"%s", key, file.getName());
        return new AbstractMap.SimpleEntry<String, RequestBody>(contentDispository, fileBody);
    }

    public static Map.Entry<String, RequestBody> createTextPart(String key, String value) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), value);
        return new AbstractMap.SimpleEntry<String, RequestBody>(key, fileBody);

    }

    public static RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    public static Map.Entry<String, RequestBody> createJsonPart(String key, String json) {
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json);
        return new AbstractMap.SimpleEntry<String, RequestBody>(key, jsonBody);
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
