/*
 * Sets up a screen with a slide-out side menu. initViews loads the slide-menu layout and binds the
 * base class's shared view fields. It then adds the subclass's content view to a container and
 * inflates a stub chosen by layoutConfig. lockMenu and unlockMenu keep menuLocked in step with the
 * layout's own lock.
 */
package com.garlevia.uicomponents.base;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lemonade.widgets.slidesidemenu.SlideSideMenuTransitionLayout;
import com.garlevia.uicomponents.AppResources.LayoutId;
import com.garlevia.uicomponents.AppResources.ViewId;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

public abstract class BaseSlideMenuActivity extends BaseActivity {

    private SlideSideMenuTransitionLayout slideMenu;
    private LinearLayout ll_simple_container;
    /**
     * openMenu checks only this public flag, so writing it directly leaves the layout's lock state
     * unchanged.
     */
    public boolean menuLocked = false;

    @Override
    protected void initViews() {
        setContentView(LayoutId.slideMenuActivity);
        contentLoadErrorView = (ContentLoadErrorView) findViewById(ViewId.contentLoadErrorView);
        coordinatorLayout = (CoordinatorLayout) findViewById(ViewId.coordinatorLayout);
        contentLayout = (RelativeLayout) findViewById(ViewId.contentLayout);
        appBarLayout = (AppBarLayout) findViewById(ViewId.appBarLayout);
        toolbar = (Toolbar) findViewById(ViewId.toolbar);
        slideMenu = (SlideSideMenuTransitionLayout) findViewById(ViewId.slideSideMenu);
        ll_simple_container = (LinearLayout) findViewById(ViewId.simpleContainer);
        // Subclasses must be able to build their view here, during initViews; it is added before
        // the stub is inflated.
        ll_simple_container.addView(createContentView());
        ViewStub viewStub = (ViewStub) findViewById(ViewId.contentStub);
        // The layout resource must be set before inflate(), which replaces the stub with the
        // layout from layoutConfig.fragments().
        viewStub.setLayoutResource(getStubLayout());
        viewStub.inflate();
    }

    public SlideSideMenuTransitionLayout getSlideMenu()
    {
        return slideMenu;
    }

    public abstract View createContentView();

    private int getStubLayout()
    {
        return layoutConfig.fragments();
    }

    public void closeMenu()
    {
        slideMenu.closeSideMenu();
    }

    public void openMenu()
    {
        if(! menuLocked) {
            slideMenu.openSideMenu();
        }
    }

    public void lockMenu()
    {
        slideMenu.setLocked(true);
        menuLocked = true;
    }

    public void unlockMenu()
    {
        menuLocked = false;
        slideMenu.setLocked(false);
    }

    // The side menu gets the first chance to consume the back press.
    @Override
    public void onBackPressed()
    {
        // A null slideMenu means initViews has not run yet, so normal back handling applies;
        // otherwise a false result from closeSideMenu lets the press fall through.
        if(slideMenu == null || ! slideMenu.closeSideMenu())
            super.onBackPressed();
    }

}
