package app.chat;

import android.content.Context;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.documents.Callback;
import app.util.FileUtils;

/**
 * Written from its caller (the conversation screen's document import): which documents may not be
 * attached, and a document's MIME type.
 */
public final class NotificationHelper {
    /** Extensions (lowercase, with their dot) of files that are never attached: programs and scripts. */
    public static final List<String> fileExtensions = Arrays.asList(".exe", ".apk", ".bat", ".cmd", ".msi", ".sh", ".jar", ".dll");

    private NotificationHelper() {
    }

    /**
     * The type the provider tells, else the one its name's extension stands for, else a plain
     * binary type.
     */
    public static String getMimeType(Callback document, Context context) {
        String type = document.contentType();
        if (type == null) {
            String name = FileUtils.queryColumn(context, document.uri, OpenableColumns.DISPLAY_NAME);
            if (name != null && name.lastIndexOf('.') >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            }
        }
        return type != null ? type : "application/octet-stream";
    }
}
