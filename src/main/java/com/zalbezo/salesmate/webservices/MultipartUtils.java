package com.zalbezo.salesmate.webservices;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.AbstractMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartUtils {

    public static Map.Entry<String, RequestBody> createFilePart(String fieldName, String filePath) {
        final File file = new File(filePath);
        // The extension is taken from the path text only. A missing extension or an unknown type
        // falls back to application/octet-stream.
        final String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null || mimeType.equals(""))
            mimeType = "application/octet-stream";

        final RequestBody fileBody = RequestBody.create(MediaType.get(mimeType), file);
        // When this key is placed inside name="...", it closes the name and adds a filename
        // parameter. For example, field "file" with path /sdcard/a.pdf gives file";
        // filename="a.pdf and the outer closing quote ends the filename.
        final String name = String.format("%s\"; filename=\"%s", fieldName, file.getName());
        return new AbstractMap.SimpleEntry<>(name, fileBody);
    }

    public static Map.Entry<String, RequestBody> createTextPart(String fieldName, String value) {
        final RequestBody body = RequestBody.create(MediaType.get("text/plain"), value);
        return new AbstractMap.SimpleEntry<>(fieldName, body);
    }

    public static Map.Entry<String, RequestBody> createJsonPart(String fieldName, String value) {
        final RequestBody body = RequestBody.create(MediaType.get("application/json"), value);
        return new AbstractMap.SimpleEntry<>(fieldName, body);
    }

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.get("application/json"), json);
    }
}
