package com.zalbezo.salesmate.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lemonade.widgets.slidesidemenu.SlideSideMenuTransitionLayout;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.base.BaseSlideMenuActivity;
import com.garlevia.uicomponents.fragments.KeyboardUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's host activity. It builds the side menu around the screen: the view from
 * createSideMenuView() lies under the content, which holds the app bar and the layout of
 * @ActivityConfig inside the coordinator layout. The whole sits in a root FrameLayout, so views
 * such as the call head can float above menu and content alike. Web requests started through
 * addSubscription end with the activity.
 */
public abstract class BaseAppActivity extends BaseSlideMenuActivity {

    protected Context context;
    /**
     * The part of the layout that holds the screens (the fragment container of @ActivityConfig).
     */
    protected View contentView;

    private SlideSideMenuTransitionLayout sideMenuLayout;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Root FrameLayout > side menu layout > [side menu, content FrameLayout > LinearLayout >
     * RelativeLayout > CoordinatorLayout > [app bar with toolbar, layout of @ActivityConfig]].
     * The root is the fifth parent of the coordinator layout; the host adds its call head there.
     */
    @Override
    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        sideMenuLayout = new SlideSideMenuTransitionLayout(this);
        root.addView(sideMenuLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View sideMenu = createSideMenuView();
        sideMenu.setVisibility(View.INVISIBLE);
        sideMenuLayout.addView(sideMenu);

        FrameLayout contentFrame = new FrameLayout(this);
        contentFrame.setBackgroundColor(0xFFFFFFFF);
        sideMenuLayout.addView(contentFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout container = new LinearLayout(this);
        contentFrame.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout = new RelativeLayout(this);
        container.addView(contentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coordinatorLayout = new CoordinatorLayout(this);
        contentLayout.addView(coordinatorLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The app bar and the container below it; ToolbarFragment screens replace the app bar.
        LayoutInflater.from(this).inflate(R.layout.uic_default_toolbar_layout, coordinatorLayout, true);
        appBarLayout = (AppBarLayout) coordinatorLayout.findViewById(R.id.app_bar);
        toolbar = (Toolbar) coordinatorLayout.findViewById(R.id.toolbar);
        ViewGroup screenContainer = (ViewGroup) coordinatorLayout.findViewById(R.id.default_content_container);
        LayoutInflater.from(this).inflate(layoutConfig.layoutId(), screenContainer, true);
        setSupportActionBar(toolbar);

        setContentView(root);
        contentView = findViewById(layoutConfig.fragmentContainerId());
    }

    /**
     * The view that the side menu shows.
     */
    public abstract View createSideMenuView();

    /**
     * Not used: this activity builds its content in initViews.
     */
    @Override
    public View createContentView() {
        return null;
    }

    public SlideSideMenuTransitionLayout getSideMenuLayout() {
        return sideMenuLayout;
    }

    @Override
    public SlideSideMenuTransitionLayout getSlideMenu() {
        return sideMenuLayout;
    }

    @Override
    public void openMenu() {
        if (!menuLocked) {
            sideMenuLayout.openSideMenu();
        }
    }

    @Override
    public void closeMenu() {
        sideMenuLayout.closeSideMenu();
    }

    @Override
    public void lockMenu() {
        sideMenuLayout.setLocked(true);
        menuLocked = true;
    }

    @Override
    public void unlockMenu() {
        menuLocked = false;
        sideMenuLayout.setLocked(false);
    }

    public void lockSideMenu() {
        lockMenu();
    }

    public void unlockSideMenu() {
        unlockMenu();
    }

    public void hideSideMenu() {
        closeMenu();
    }

    // The side menu gets the first chance to consume the back press.
    @Override
    public void onBackPressed() {
        if (sideMenuLayout == null || !sideMenuLayout.closeSideMenu()) {
            super.onBackPressed();
        }
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Keeps the request so that it is unsubscribed when the activity is destroyed.
     */
    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Ends the running web requests before the session is cleared.
     */
    public void prepareLogout() {
        subscriptions.clear();
    }

    public void finishAllActivities() {
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
