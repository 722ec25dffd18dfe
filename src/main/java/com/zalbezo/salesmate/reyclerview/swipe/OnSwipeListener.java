/*
 * Callback that receives the adapter position of a swiped row.
 */
package com.zalbezo.salesmate.reyclerview.swipe;

public interface OnSwipeListener {

    void onSwipe(int position);
}
