/*
 * Part of the replacement server that stands in for the CRM's web API: reads the parts of a
 * multipart/form-data body (text parts as values, file parts as their file names), and the bytes
 * of an uploaded file.
 */
package crmserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    /** The bytes of the first file part of the body, or null without one. */
    static byte[] firstFile(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0 && FILENAME.matcher(part.substring(0, headEnd)).find()) {
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                return value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static void parseTextParts(String contentType, byte[] body, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        // ISO-8859-1 keeps one char per byte, so binary file parts do not break the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher n = NAME.matcher(head);
            if (!n.find()) {
                continue;
            }
            Matcher f = FILENAME.matcher(head);
            String v = f.find() ? "file:" + f.group(1) + ":" + value.length()
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String key = n.group(1);
            into.put(into.containsKey(key) ? key + "#" + into.size() : key, v);
        }
    }
}
