package com.garlevia.uicomponents.menu.listeners;

import com.garlevia.uicomponents.fragments.ToolbarFragment;

/**
 * The listener that ToolbarFragment.setMenuItemListener takes, under the name some screens
 * import.
 */
public interface OnMenuItemSelectedListener extends ToolbarFragment.MenuItemListener {
}
