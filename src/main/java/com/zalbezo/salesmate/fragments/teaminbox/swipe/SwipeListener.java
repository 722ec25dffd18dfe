package com.zalbezo.salesmate.fragments.teaminbox.swipe;

/**
 * Receives adapter positions from TeamInboxSwipeCallback.onSwiped; a left swipe calls onDelete and
 * any other direction calls onArchive.
 */
public interface SwipeListener {
    // Called when an item is swiped right.
    void onArchive(int position);

    // Called when an item is swiped left.
    void onDelete(int position);
}
