/*
 * Lets a screen be asked to reload its content through one call.
 */
package com.garlevia.uicomponents.fragments;

public interface Refreshable {
    void refresh();
}
