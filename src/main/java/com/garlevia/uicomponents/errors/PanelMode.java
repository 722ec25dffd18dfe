/*
 * Two display modes for a panel: normal and collapsible.
 */
package com.garlevia.uicomponents.errors;

public enum PanelMode {

    NORMAL,
    COLLAPSIBLE

}
