package com.garlevia.uicomponents;

import com.zalbezo.salesmate.R;

/**
 * Resource ids that the UI components use, gathered in one place. The library is built into the
 * app, so every id points at the app's R.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Layouts inflated by the base activities and dialogs.
     */
    public static final class LayoutId {
        // The dialog body: the error view over a stub that takes the dialog's own layout.
        public static final int dialog_content = R.layout.dialog_content;
        public static final int slideMenuActivity = R.layout.uic_slide_menu_activity;
    }

    /**
     * View ids looked up inside those layouts.
     */
    public static final class ViewId {
        public static final int content_container = R.id.content_container;
        public static final int error_view = R.id.content_load_error;
        public static final int content_stub = R.id.screen_view_stub;
        // The sheet container that the material BottomSheetDialog puts the content into.
        public static final int bottom_sheet = R.id.design_bottom_sheet;

        public static final int contentLoadErrorView = R.id.content_load_error;
        public static final int coordinatorLayout = R.id.coordinator;
        public static final int contentLayout = R.id.content_container;
        public static final int appBarLayout = R.id.app_bar;
        public static final int toolbar = R.id.toolbar;
        public static final int slideSideMenu = R.id.slide_side_menu;
        public static final int simpleContainer = R.id.simple_container;
        public static final int contentStub = R.id.screen_view_stub;
    }

    /**
     * Toolbar navigation icons.
     */
    public static final class DrawableRes {
        public static final int navigationIcon = R.drawable.ic_back_arrow;
        public static final int closeIcon = R.drawable.ic_close_white_24dp;
    }

    /**
     * Activity enter and exit animations.
     */
    public static final class TransitionRes {
        public static final int enterAnimation = R.anim.abc_fade_in;
        public static final int exitAnimation = R.anim.abc_fade_out;
    }
}
