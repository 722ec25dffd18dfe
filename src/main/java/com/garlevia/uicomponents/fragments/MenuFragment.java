package com.garlevia.uicomponents.fragments;

/**
 * A toolbar screen with an options menu, as the form pagers list them.
 */
public abstract class MenuFragment extends ToolbarFragment {

    /**
     * The listener that setMenuItemListener takes, under the name some screens use.
     */
    public interface MenuItemListener extends ToolbarFragment.MenuItemListener {
    }
}
