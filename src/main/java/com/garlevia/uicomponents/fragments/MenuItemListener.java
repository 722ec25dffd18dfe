package com.garlevia.uicomponents.fragments;

/**
 * The listener that ToolbarFragment.setMenuItemListener takes, under the name some screens
 * import.
 */
public interface MenuItemListener extends ToolbarFragment.MenuItemListener {
}
