/*
 * Callback fired when a list item is clicked, given the item and its position.
 */
package com.zalbezo.salesmate.reyclerview.filter;

public interface OnItemClickListener<T> {

    void onItemClick(T item, int position);
}
