/*
 * Base for screens shown as fragments: it reads @ScreenConfig from the concrete class, inflates
 * that layout inside a shared container that also holds a ContentLoadErrorView, and calls the
 * subclass hooks in lifecycle order. onAttach stores the host BaseActivity, onCreateView builds
 * the views, onViewCreated restores saved fields through BundleUtils, registers keepAlive screens
 * on the event bus and calls initViews, and onActivityCreated calls restoreArguments then
 * loadData. onStop resets the error view, unregisters from the bus and cancels the tracked Rx
 * subscriptions. Loading and error states go through the error view, snackbars through the host's
 * coordinator layout.
 */
package com.garlevia.uicomponents.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.base.BaseActivity;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.drawable.BundleUtils;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import java.lang.annotation.Annotation;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /**
     * Null before onAttach; the host activity must extend BaseActivity, since onAttach casts to
     * it.
     */
    protected BaseActivity hostActivity;
    protected Context context;
    protected BaseFragment self;
    private ScreenConfig screenConfig;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ContentLoadErrorView errorView;
    /**
     * Only the snackbar from showSnackbar is stored here, so only that one is dismissed in
     * onDestroyView.
     */
    private Snackbar snackbar;
    /**
     * Fetched from the host in onViewCreated after initViews, so it is null during initViews and
     * before the view exists.
     */
    private SnackbarFactory snackbarFactory;

    public BaseFragment() {
        readConfig();
        self = this;
    }

    private void readConfig() {
        Class<? extends BaseFragment> clazz = getClass();
        if (clazz.isAnnotationPresent(ScreenConfig.class)) {
            Annotation annotation = clazz.getAnnotation(ScreenConfig.class);
            screenConfig = (ScreenConfig) annotation;
        }
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = getContext();
        hostActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContent(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored before initViews so the subclass already sees the saved values there.
        BundleUtils.restoreAnnotatedFields(savedInstanceState, this, BaseFragment.class);
        // Registered before initViews and loadData start the screen's requests, so that replies
        // arriving before onStart still find the screen.
        if (screenConfig.keepAlive() && !EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }
        initViews(savedInstanceState);
        snackbarFactory = ((BaseActivity)getActivity()).getSnackbarFactory();
    }

    public ContentLoadErrorView getErrorView() {
        return errorView;
    }

    // Wraps the screen layout from @ScreenConfig into the shared container with the error view.
    private View inflateContent(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.content_container, container, false);

        errorView = (ContentLoadErrorView) rootView.findViewById(R.id.content_load_error);

        ViewStub stub = (ViewStub) rootView.findViewById(R.id.screen_view_stub);
        // The stub is replaced in place by the screen layout, next to the error view in the same
        // container.
        stub.setLayoutResource(screenConfig.layout());
        stub.inflate();
        if (screenConfig.bindViews()) {
            // Binding runs after the stub is inflated, so the screen layout's views exist to bind.
            ButterKnife.bind(this, rootView);
        }
        if(screenConfig.injectEvents()){
            com.a.a.a_2.a(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pan mode shifts the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The subclass gets the saved state bundle, null on first creation, not the fragment
        // arguments; both hooks run after initViews.
        restoreArguments(savedInstanceState);
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BundleUtils.saveAnnotatedFields(outState, this, BaseFragment.class);
    }

    /**
     * An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so after
     * unsubscribeAll a fresh one is swapped in before adding.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    /**
     * Does nothing when no subscription is held; otherwise the composite ends up unsubscribed and
     * the next addSubscription replaces it.
     */
    public void unsubscribeAll() {
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    public abstract void restoreArguments(Bundle args);

    /**
     * Called from onViewCreated with views bound and saved fields restored; in a ToolbarFragment
     * the toolbar is not built yet at this point.
     */
    public abstract void initViews(@Nullable Bundle savedInstanceState);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A screen shown again by a hide/show transaction becomes the host's current fragment, as
        // a started one does in onStart.
        if (!hidden) {
            BaseActivity.setCurrentFragment(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        BaseActivity.setCurrentFragment(this);
        // Registered again here after an onStop, matching the unregister in onStop.
        if (screenConfig.keepAlive() && !EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }
    }

    public SnackbarFactory getSnackbarFactory() {
        return snackbarFactory;
    }

    public void showErrorWithRetry(ContentLoadErrorView.RetryListener retryListener, ErrorType errorType) {
        // The listener is set before the error is shown, so a retry tap reaches this listener.
        errorView.setRetryListener(retryListener);
        errorView.showError(errorType);
    }

    public void showLoading() {
        errorView.showLoading();
    }

    public void showContent() {
        errorView.showContent();
    }

    public void showProgress() {
        errorView.showProgress();
    }

    public void hideProgress() {
        errorView.hideProgress();
    }

    public void showGenericError(ContentLoadErrorView.ActionCallback callback) {
        showErrorMessage("Something went wrong !\nPlease Try Again",callback);
    }

    public void showErrorRes(int messageRes, ContentLoadErrorView.ActionCallback callback){
        showErrorMessage(hostActivity.getResources().getString(messageRes),callback);
    }

    public void showErrorMessage(String message, ContentLoadErrorView.ActionCallback callback){
        // The callback runs right after show, not when the user acts on the snackbar, and this
        // snackbar is not stored in the field.
        final Snackbar snackbar = getSnackbarFactory().createSnackbar(hostActivity.getCoordinatorLayout(), message);

        final View snackBarView = snackbar.getView();
        final TextView textView = (TextView) snackBarView
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_white));
        snackbar.show();
        if(callback != null){
            callback.onAction();
        }
    }

    public void showErrorSnackbar(String message,ContentLoadErrorView.ActionCallback callback) {
        final Snackbar snackbar = getSnackbarFactory().createSnackbar(hostActivity.getCoordinatorLayout(), message);

        final View snackBarView = snackbar.getView();
        final TextView textView = (TextView) snackBarView
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_white));
        snackbar.show();
        // Unlike showErrorMessage there is no null check, so callers must pass a callback.
        callback.onAction();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves the error view showing content without progress; ToolbarFragment's overrides of
        // these two also re-enable the options menu.
        hideProgress();
        showContent();
        hideKeyboard();
        if (screenConfig.keepAlive()) {
            // Balances the registration made in onViewCreated or onStart.
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }

        unsubscribeAll();
    }

    public abstract void loadData();

    @Override
    public void onDestroyView() {
        // isShown keeps dismiss from running on a snackbar that has already gone.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A zero-length animation switches fragment transitions off.
        if (BaseActivity.disableFragmentAnimations) {
            Animation anim = new Animation() {
            };
            anim.setDuration(0);
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    public void hideKeyboardFrom(View view) {
        KeyboardUtils.hideKeyboardFrom(getActivity(), view);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null here, and so false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public void showToast(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(CharSequence message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbarRes(@StringRes int messageResId) {
        showSnackbar(getString(messageResId));
    }

    public void showSnackbar(CharSequence message) {
        snackbar = createSnackbar(hostActivity.getCoordinatorLayout(), message);
        snackbar.show();
    }

    /**
     * Colours only the message text, leaving the action text and its colour as the library sets
     * them.
     */
    public Snackbar createSnackbar(View view, CharSequence message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });


        final View snackBarView = snackbar.getView();
        final TextView textView = (TextView) snackBarView
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.text_white));
        return snackbar;
    }

    /**
     * The listener that ToolbarFragment.setMenuItemListener takes, under the name some screens
     * import.
     */
    public interface MenuItemListener extends ToolbarFragment.MenuItemListener {
    }
}
