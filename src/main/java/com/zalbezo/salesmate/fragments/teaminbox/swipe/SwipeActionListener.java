/*
 * Receives the adapter position of a row swiped to delete or to archive.
 */
package com.zalbezo.salesmate.fragments.teaminbox.swipe;

public interface SwipeActionListener {
    void onDelete(int position);

    void onArchive(int position);
}
