/*
 * Callback interface with a single method that receives an int position and returns nothing.
 */
package com.stfalcon.imageviewer.listeners;

public interface OnImageChangeListener {

    void onImageChange(int position);
}
