package app.documents;

import android.content.Context;
import android.net.Uri;

/**
 * Written from its caller (the conversation screen's document import): the document the visitor
 * picked, the context that reads it and its Uri; kind is kept as the caller passes it.
 */
public final class Callback {
    public final int kind;
    public Context context;
    public Uri uri;

    public Callback(int kind) {
        this.kind = kind;
    }

    /** The document's MIME type as its provider tells it, or null when the provider tells none. */
    public String contentType() {
        return context.getContentResolver().getType(uri);
    }
}
