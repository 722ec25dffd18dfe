package com.garlevia.uicomponents.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garlevia.uicomponents.R;
import com.garlevia.uicomponents.annotations.ActivityConfig;
import com.garlevia.uicomponents.annotations.LayoutScreen;
import com.garlevia.uicomponents.drawable.ActivityUtils;
import com.garlevia.uicomponents.fragments.BaseFragment;
import com.garlevia.uicomponents.fragments.KeyboardUtils;
import com.garlevia.uicomponents.fragments.SnackbarFactory;
import com.garlevia.uicomponents.snackbar.SnackbarHelper;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

/**
 * Base of the app's activities. The layout comes from @ActivityConfig (a host of fragment screens,
 * optionally with a side menu) or @LayoutScreen (a plain screen). The layout is put inside a
 * CoordinatorLayout, into which ToolbarFragment screens inflate their app bar; screens are added
 * through performTransaction (openFragment, openRootFragment).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * When true, fragments switch their transition animations off.
     */
    public static boolean disableFragmentAnimations = false;

    /**
     * The screen that was started or shown last.
     */
    protected static BaseFragment currentFragment;

    protected ActivityConfig layoutConfig;
    private LayoutScreen layoutScreen;

    protected ContentLoadErrorView contentLoadErrorView;
    protected CoordinatorLayout coordinatorLayout;
    protected RelativeLayout contentLayout;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewGroup contentContainer;
    private SnackbarFactory snackbarFactory;

    public BaseActivity() {
        readConfig();
    }

    private void readConfig() {
        Class<? extends BaseActivity> clazz = getClass();
        if (clazz.isAnnotationPresent(ActivityConfig.class)) {
            layoutConfig = clazz.getAnnotation(ActivityConfig.class);
        }
        if (clazz.isAnnotationPresent(LayoutScreen.class)) {
            layoutScreen = clazz.getAnnotation(LayoutScreen.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        snackbarFactory = new SnackbarFactory(this);
        initViews();
        ButterKnife.bind(this);
        onViewsCreated(savedInstanceState);
        setListeners();
        if (layoutScreen != null && layoutScreen.animated()) {
            ActivityUtils.overrideTransition(this);
        }
    }

    /**
     * Builds the content: the standard app bar and, below it, the configured layout, inside a
     * CoordinatorLayout, which is where ToolbarFragment screens put their app bar.
     * BaseSlideMenuActivity builds its own.
     */
    protected void initViews() {
        // Built once: a screen may call initViews() again from onViewsCreated, after its views are bound.
        if (coordinatorLayout != null) {
            return;
        }
        coordinatorLayout = new CoordinatorLayout(this);
        int layout = layoutConfig != null ? layoutConfig.layoutId() : layoutScreen.layout();
        LayoutInflater.from(this).inflate(R.layout.uic_default_toolbar_layout, coordinatorLayout, true);
        setAppBar((AppBarLayout) coordinatorLayout.findViewById(R.id.app_bar));
        setToolbar((Toolbar) coordinatorLayout.findViewById(R.id.toolbar));
        LayoutInflater.from(this).inflate(layout, (ViewGroup) coordinatorLayout.findViewById(R.id.default_content_container), true);
        setContentView(coordinatorLayout);
        if (layoutScreen != null && layoutScreen.fullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Called once the views are created and bound. Screens override it under either name:
     * onViewsCreated(Bundle) or initViews(Bundle).
     */
    public void onViewsCreated(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
    }

    /**
     * Called after onViewsCreated to attach the screen's listeners.
     */
    public void setListeners() {
    }

    public static void setCurrentFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    /**
     * Same as setCurrentFragment, for child screens that report their parent as started.
     */
    public static void onFragmentStarted(BaseFragment fragment) {
        setCurrentFragment(fragment);
    }

    public static BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Adds or replaces the screen in the fragment container of @ActivityConfig. With a request
     * code, the current screen becomes the target of the new one and gets its result.
     */
    public void performTransaction(FragmentTransaction transaction) {
        FragmentManager fm = getSupportFragmentManager();
        if (transaction.clearBackStack) {
            clearBackStack();
        }
        Fragment fragment = transaction.fragment;
        if (transaction.requestCode != -1 && currentFragment != null) {
            fragment.setTargetFragment(currentFragment, transaction.requestCode);
        }
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        String tag = fragment.getClass().getName();
        if (transaction.transactionType == FragmentTransaction.TransactionType.FRAGMENT_ADD) {
            // The screen on top of the container is hidden; the current fragment may be a tab inside it.
            Fragment shown = fm.findFragmentById(layoutConfig.fragmentContainerId());
            if (shown != null) {
                ft.hide(shown);
            }
            ft.add(layoutConfig.fragmentContainerId(), fragment, tag);
        } else {
            ft.replace(layoutConfig.fragmentContainerId(), fragment, tag);
        }
        if (transaction.addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        KeyboardUtils.hideKeyboard(this);
    }

    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Adds the screen on top of the current one, on the back stack.
     */
    public void openFragment(BaseFragment fragment) {
        performTransaction(new FragmentTransaction()
                .setFragment(fragment)
                .setTransactionType(FragmentTransaction.TransactionType.FRAGMENT_ADD)
                .setAddToBackStack(true));
    }

    /**
     * Makes the screen the root: the back stack is cleared and the screen replaces the content.
     */
    public void openRootFragment(BaseFragment fragment, String tag) {
        clearBackStack();
        getSupportFragmentManager().beginTransaction()
                .replace(layoutConfig.fragmentContainerId(), fragment, tag)
                .commitAllowingStateLoss();
        KeyboardUtils.hideKeyboard(this);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showProgress() {
        if (contentLoadErrorView != null) {
            contentLoadErrorView.showProgress();
        }
    }

    public void hideProgress() {
        if (contentLoadErrorView != null) {
            contentLoadErrorView.hideProgress();
        }
    }

    /**
     * Shows the message in a snackbar: through its screen while that screen is added, else on the
     * coordinator layout.
     */
    public void displayMessage(MessageOptions.Builder builder) {
        MessageOptions options = builder.build();
        BaseFragment fragment = options.getFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.showSnackbar(options.getMessage());
        } else {
            snackbarFactory.createSnackbar(coordinatorLayout, options.getMessage()).show();
        }
    }

    public SnackbarHelper getSnackbarHelper() {
        return new SnackbarHelper(this);
    }

    public SnackbarFactory getSnackbarFactory() {
        return snackbarFactory;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public ContentLoadErrorView getContentLoadErrorView() {
        return contentLoadErrorView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The toolbar of the shown screen; it becomes the support action bar.
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    public void setCollapsingToolbar(CollapsingToolbarLayout collapsingToolbar) {
        this.collapsingToolbar = collapsingToolbar;
    }

    public CollapsingToolbarLayout getCollapsingToolbar() {
        return collapsingToolbar;
    }

    public void setAppBar(AppBarLayout appBar) {
        this.appBarLayout = appBar;
    }

    public AppBarLayout getAppBar() {
        return appBarLayout;
    }

    public void setContentContainer(ViewGroup contentContainer) {
        this.contentContainer = contentContainer;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void addViewToToolbar(View view) {
        if (toolbar != null) {
            toolbar.addView(view);
        }
    }

    /**
     * Hooks for the host when a ToolbarFragment is hidden or changes its menu state; empty here.
     */
    public void onToolbarFragmentHidden() {
    }

    public void onOptionsMenuEnabled() {
    }

    public void onOptionsMenuDisabled() {
    }

    /**
     * One screen change for performTransaction, built with chained setters.
     */
    public static class FragmentTransaction {

        public enum TransactionType {
            FRAGMENT_ADD,
            FRAGMENT_REPLACE
        }

        private Fragment fragment;
        private TransactionType transactionType = TransactionType.FRAGMENT_REPLACE;
        private boolean addToBackStack = true;
        private boolean clearBackStack = false;
        private int requestCode = -1;

        public FragmentTransaction setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public FragmentTransaction setTransactionType(TransactionType transactionType) {
            this.transactionType = transactionType;
            return this;
        }

        public FragmentTransaction setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public FragmentTransaction setClearBackStack(boolean clearBackStack) {
            this.clearBackStack = clearBackStack;
            return this;
        }

        public FragmentTransaction setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }
}
