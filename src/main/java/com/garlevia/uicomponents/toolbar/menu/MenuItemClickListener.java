package com.garlevia.uicomponents.toolbar.menu;

import android.view.MenuItem;
import android.view.View;

/**
 * Told which toolbar menu item was clicked, with the view of that item when there is one.
 */
public interface MenuItemClickListener {
    void onMenuItemClick(MenuItem menuItem, View revealedView);
}
