package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Written from its callers (the conversation screen's document import): reads one column of a
 * document's provider row, and closes a cursor.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** The column's text in the provider's row for the Uri, or null when there is none. */
    public static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
                // Nothing more to do with a cursor that fails to close.
            }
        }
    }
}
