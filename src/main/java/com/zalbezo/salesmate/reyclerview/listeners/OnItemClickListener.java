/*
 * Callback that receives a clicked item of type T and its position.
 */
package com.zalbezo.salesmate.reyclerview.listeners;

public interface OnItemClickListener<T> {

    void onItemClick(T t, int position);
}
