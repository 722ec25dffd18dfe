package app.chat2;

import android.content.Intent;

/**
 * Written from its caller (the conversation screen's attach button): opens the system's document
 * picker for the conversation screen.
 */
public final class AttachmentActionListener {
    public static final int REQUEST_DOCUMENT = 121;
    public final ConversationDetailFragment fragment;

    public AttachmentActionListener(ConversationDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void pickDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.startActivityForResult(intent, REQUEST_DOCUMENT);
    }
}
