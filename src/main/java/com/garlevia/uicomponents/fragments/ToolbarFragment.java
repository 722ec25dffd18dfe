/*
 * Adds a toolbar and options menu to BaseFragment screens. After the base view setup in
 * onViewCreated, and again in onHiddenChanged when the screen is shown, an app bar chosen by the
 * toolbarType of @ScreenConfig goes into the host's coordinator layout, its parts are handed to
 * the host, and onToolbarReady is called. @MenuConfig supplies the menu; showLoading, showProgress
 * and showErrorWithRetry disable its items and showContent, hideProgress and the snackbar error
 * methods enable them, through the menuEnabled flag read in onPrepareOptionsMenu. Selected items
 * go to an optional MenuItemListener with the view found under the item's id.
 */
package com.garlevia.uicomponents.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.annotations.MenuConfig;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.base.BaseActivity;
import com.garlevia.uicomponents.base.BaseSlideMenuActivity;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.state.ViewMode;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.lang.annotation.Annotation;

public abstract class ToolbarFragment extends BaseFragment {

    private MenuConfig menuConfig;
    private ScreenConfig screenConfig;
    private MenuItemListener menuItemListener;
    /**
     * The collapsible app bar this screen inflated, holding the header the screen added to it.
     */
    private AppBarLayout collapsibleAppBar;
    /**
     * Applied to every menu item in onPrepareOptionsMenu; changed through enableOptionsMenu and
     * disableOptionsMenu, which also invalidate the menu.
     */
    boolean menuEnabled = true;

    /**
     * Runs after BaseFragment's constructor and reads the same class annotations into this class's
     * fields.
     */
    public ToolbarFragment() {
        readConfig();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (menuConfig != null) {
            // Without setHasOptionsMenu the framework never calls onCreateOptionsMenu or
            // onOptionsItemSelected on this fragment.
            setHasOptionsMenu(true);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup, including initViews, runs first, so the toolbar does not exist yet
        // during initViews.
        super.onViewCreated(view, savedInstanceState);
        // COLLAPSIBLE selects the collapsible layout; any other ViewMode gets the standard
        // toolbar. A new view gets a new app bar, as its screen adds its header again.
        if (screenConfig.toolbarType() == ViewMode.COLLAPSIBLE) {
            collapsibleAppBar = null;
            inflateCollapsibleToolbar();
        } else {
            inflateStandardToolbar();
        }
        onToolbarReady(getToolbar());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (screenConfig.toolbarType() == ViewMode.COLLAPSIBLE) {
                // Both inflate methods replace whatever app bar the shared coordinator holds, so
                // showing the screen again puts its own app bar back.
                inflateCollapsibleToolbar();
            } else {
                inflateStandardToolbar();
            }
            onToolbarReady(getToolbar());
        } else {
            hostActivity.onToolbarFragmentHidden();
        }
    }

    // Replaces any existing app bar in the host's coordinator layout with the collapsible one.
    private void inflateCollapsibleToolbar() {
        BaseActivity activity = (BaseActivity) getActivity();
        CoordinatorLayout coordinatorLayout = activity.getCoordinatorLayout();
        coordinatorLayout.setFitsSystemWindows(false);
        // Removes the AppBarLayout children that an earlier screen or an earlier call added to the
        // coordinator.
        for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
            if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                coordinatorLayout.removeViewAt(i);
            }
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is the coordinator layout, so the lookups below
        // search all of it. A screen shown again puts back its own app bar, with its header.
        final View rootView;
        if (collapsibleAppBar != null) {
            // The cached bar is re-added as it was; configureAppBar below still runs on each show,
            // so an override must cope with being applied to the same bar again.
            coordinatorLayout.addView(collapsibleAppBar);
            rootView = coordinatorLayout;
        } else {
            rootView = inflater.inflate(R.layout.uic_collapsible_toolbar_layout, coordinatorLayout, true);
        }

        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        final ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        final AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        // Cached so onHiddenChanged can reuse it; onViewCreated clears it first so a new view gets
        // a fresh bar.
        collapsibleAppBar = appBar;

        // Runs before the parts are handed to the host, so the host receives an already configured
        // app bar.
        configureAppBar(appBar, collapsingToolbarLayout);

        activity.setCollapsingToolbar(collapsingToolbarLayout);
        activity.setToolbar(toolbar);
        activity.setContentContainer(contentContainer);
        activity.setAppBar(appBar);
    }

    // Replaces any existing app bar in the host's coordinator layout with the standard one.
    private void inflateStandardToolbar() {
        BaseActivity activity = (BaseActivity) getActivity();
        CoordinatorLayout coordinatorLayout = activity.getCoordinatorLayout();

        coordinatorLayout.setFitsSystemWindows(false);
        for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
            if (coordinatorLayout.getChildAt(i) instanceof AppBarLayout) {
                coordinatorLayout.removeViewAt(i);
            }
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No cache in this mode: the standard layout is inflated again on each call.
        final View rootView = inflater.inflate(R.layout.uic_default_toolbar_layout, coordinatorLayout, true);

        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The standard layout's content container uses a different id and type from the
        // collapsible one.
        final RelativeLayout contentContainer = (RelativeLayout) rootView.findViewById(R.id.default_content_container);
        final AppBarLayout appBar = (AppBarLayout) rootView.findViewById(R.id.app_bar);

        // No collapsing toolbar is passed to the host in this mode.
        activity.setToolbar(toolbar);
        activity.setContentContainer(contentContainer);
        activity.setAppBar(appBar);

    }

    private void readConfig() {
        Class<? extends ToolbarFragment> clazz = getClass();
        if (clazz.isAnnotationPresent(MenuConfig.class)) {
            Annotation annotation = clazz.getAnnotation(MenuConfig.class);
            menuConfig = (MenuConfig) annotation;
        }

        if (clazz.isAnnotationPresent(ScreenConfig.class)) {
            Annotation annotation = clazz.getAnnotation(ScreenConfig.class);
            screenConfig = (ScreenConfig) annotation;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (this.menuConfig != null) {
            inflater.inflate(this.menuConfig.menuRes(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void setMenuItemListener(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches forward the item the same way; findViewById returns null when no view has
        // the item's id, so the listener may get a null view.
        if (isSlideMenuHost() && !isHostActive()) {
            if (menuItemListener != null) {
                View targetView = getActivity().findViewById(item.getItemId());
                menuItemListener.onMenuItemSelected(item, targetView);
            }
        } else {

            if (menuItemListener != null) {
                View targetView = getActivity().findViewById(item.getItemId());
                menuItemListener.onMenuItemSelected(item, targetView);
            }
        }
        // The keyboard is hidden after every selection, whether or not a listener is set.
        hideKeyboard();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the toolbar the host holds, which is this screen's only after onViewCreated or
     * onHiddenChanged has built it.
     */
    public Toolbar getToolbar() {
        return hostActivity.getToolbar();
    }

    public void setTitleRes(int titleRes) {
        getToolbar().setTitle(getContext().getString(titleRes));
    }

    public void setTitle(String title) {
        getToolbar().setTitle(title);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Example: after showLoading, menuEnabled is false, and the invalidation leads here and
        // disables all items, say three; showContent sets it true and the next pass enables all
        // three.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setEnabled(menuEnabled);
        }
    }

    @Override
    public void showErrorWithRetry(final ContentLoadErrorView.RetryListener retryListener, ErrorType errorType) {
        disableOptionsMenu();
        // The menu stays disabled while the error shows; the wrapper forwards the retry to the
        // caller's listener unchanged.
        super.showErrorWithRetry(new ContentLoadErrorView.RetryListener() {
            @Override
            public void onRetry() {
                retryListener.onRetry();
            }
        }, errorType);
    }

    @Override
    public void showErrorMessage(String message, ContentLoadErrorView.ActionCallback callback) {
        // Snackbar errors enable the menu, undoing a disable left by showLoading or showProgress.
        enableOptionsMenu();
        super.showErrorMessage(message, callback);
    }

    @Override
    public void showErrorRes(int messageRes, ContentLoadErrorView.ActionCallback callback) {
        enableOptionsMenu();
        super.showErrorRes(messageRes,callback);
    }

    @Override
    public void showErrorSnackbar(String message, ContentLoadErrorView.ActionCallback callback) {
        enableOptionsMenu();
        super.showErrorSnackbar(message, callback);
    }

    public void enableOptionsMenu() {
        menuEnabled = true;
        // Invalidating makes the framework call onPrepareOptionsMenu again, where the new flag is
        // applied; the host is then told of the change.
        hostActivity.invalidateOptionsMenu();
        hostActivity.onOptionsMenuEnabled();
    }

    public void disableOptionsMenu() {
        menuEnabled = false;
        hostActivity.invalidateOptionsMenu();
        hostActivity.onOptionsMenuDisabled();
    }

    public abstract void onToolbarReady(Toolbar toolbar);

    /**
     * Empty hook, called on each collapsible app bar build, including when the cached bar is
     * re-added.
     */
    public void configureAppBar(AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbarLayout) {

    }

    public void addViewToToolbar(View view) {
        hostActivity.addViewToToolbar(view);
    }

    public ViewGroup getContentContainer() {
        return hostActivity.getContentContainer();
    }

    @Override
    public void showLoading() {
        // Loading and progress disable the menu, while showContent and hideProgress enable it, so
        // each pair restores the other.
        disableOptionsMenu();
        super.showLoading();
    }

    @Override
    public void showContent() {
        enableOptionsMenu();
        super.showContent();
    }

    @Override
    public void showProgress() {
        disableOptionsMenu();
        super.showProgress();
    }

    @Override
    public void hideProgress() {
        enableOptionsMenu();
        super.hideProgress();
    }



    private boolean isSlideMenuHost() {
        return hostActivity instanceof BaseSlideMenuActivity;
    }

    private BaseSlideMenuActivity getSlideMenuHost() {
        return (BaseSlideMenuActivity) hostActivity;
    }

    public void activateExtendedHost() {
        // Does nothing when the host is not a BaseSlideMenuActivity.
        if (isSlideMenuHost()) {
            getSlideMenuHost().openMenu();
        }
    }

    public void deactivateExtendedHost() {

        // Unlocks only while the slide menu is locked.
        if (isHostActive()) {
            getSlideMenuHost().unlockMenu();
        }
    }

    public boolean isHostActive() {
        // Casts the host, so it needs a BaseSlideMenuActivity host; true while that host's slide
        // menu is locked.
        return getSlideMenuHost().menuLocked;
    }

    /**
     * Receives the selected item and the view under its id, or null when none is found.
     */
    public interface MenuItemListener {
        void onMenuItemSelected(MenuItem item, View actionView);
    }
}
