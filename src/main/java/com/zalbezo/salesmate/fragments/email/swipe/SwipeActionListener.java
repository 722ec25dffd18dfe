/*
 * Receives the adapter position of a row swiped left (delete) or right (archive) from
 * SwipeActionCallback.
 */
package com.zalbezo.salesmate.fragments.email.swipe;

public interface SwipeActionListener {
    void onDelete(int position);

    void onArchive(int position);
}
