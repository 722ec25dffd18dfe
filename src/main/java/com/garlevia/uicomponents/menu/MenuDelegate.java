package com.garlevia.uicomponents.menu;

import com.garlevia.uicomponents.fragments.ToolbarFragment;

/**
 * Menu handling of the toolbar screens; holds the listener type that some screens name.
 */
public final class MenuDelegate {

    private MenuDelegate() {
    }

    /**
     * The listener that ToolbarFragment.setMenuItemListener takes.
     */
    public interface MenuItemListener extends ToolbarFragment.MenuItemListener {
    }
}
