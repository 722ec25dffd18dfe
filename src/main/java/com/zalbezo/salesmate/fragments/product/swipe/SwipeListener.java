/*
 * Callback that receives the adapter position of a product swiped left.
 */
package com.zalbezo.salesmate.fragments.product.swipe;

public interface SwipeListener {
    void onProductSwiped(int position);
}
