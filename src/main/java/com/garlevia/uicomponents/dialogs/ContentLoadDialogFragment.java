/*
 * Base for dialog fragments that load content and can show progress, or an error with a retry
 * action, over it. The constructor reads the subclass's ToolbarConfig. onCreateView inflates the
 * shared dialog shell and fills its stub with the annotated layout. It also sets cancelability
 * from the annotation and registers with the event bus when usesEventBus returns true. RxJava
 * subscriptions collected with addSubscription are released in onDestroyView. The show and add
 * helpers catch IllegalStateException, and a one-shot layout listener can tell a caller when the
 * view is first laid out.
 */
package com.garlevia.uicomponents.dialogs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.garlevia.uicomponents.AppResources.LayoutId;
import com.garlevia.uicomponents.AppResources.ViewId;
import com.garlevia.uicomponents.annotations.InjectField;
import com.garlevia.uicomponents.annotations.ToolbarConfig;
import com.garlevia.uicomponents.drawable.EventBusHolder;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public abstract class ContentLoadDialogFragment extends AppCompatDialogFragment {

    private SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Stays null without a ToolbarConfig annotation, which would make onCreateView throw, so
     * subclasses must be annotated.
     */
    private ToolbarConfig dialogConfig;

    private ContentLoadErrorView errorView;

    /**
     * Applied as the dialog title in onActivityCreated, so it must be set before then to appear.
     */
    private
    @InjectField
    String title = "";

    private LayoutReadyListener loadListener;

    public ContentLoadDialogFragment() {
        readAnnotation();
    }

    @Override
    public void onDestroyView() {
        clearSubscriptions();
        super.onDestroyView();
    }

    /**
     * @return true if the fragment should subscribe to the event bus.
     */
    public abstract boolean usesEventBus();

    public void addSubscription(Subscription subscription) {
        // An unsubscribed SubscriptionList unsubscribes anything added to it at once. For that
        // reason, after clearSubscriptions a fresh list is created before adding.
        if (this.subscriptions.isUnsubscribed()) {
            this.subscriptions = new SubscriptionList();
        }
        this.subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (this.subscriptions.hasSubscriptions()) {
            this.subscriptions.unsubscribe();
            this.subscriptions.clear();
        }
    }

    /**
     * Tagged with the concrete class name. If the transaction is refused with
     * IllegalStateException, for example after state was saved, the trace is printed and
     * hideKeyboard is skipped.
     */
    public void showDialog(FragmentManager fm) {
        try {
            super.show(fm, getClass().getName());
            hideKeyboard();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public void addDialog(AppCompatDialogFragment dialogFragment, FragmentManager fm) {
        try {
            // Tags the added fragment with this fragment's class name, not the added fragment's.
            // commitAllowingStateLoss lets the add go through even after state is saved.
            fm.beginTransaction().add(dialogFragment, getClass().getName()).commitAllowingStateLoss();
            hideKeyboard();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Same as showDialog, except that an IllegalStateException is dropped without
            // printing.
            super.show(fm, tag);
            hideKeyboard();
        } catch (IllegalStateException ex) {

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setTitle(getTitle());
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deliberately does not call super.
    }

    /**
     * Needs the view to exist because notifyWhenLaidOut calls getView(), so call this only after
     * onCreateView.
     */
    public void setLoadListener(LayoutReadyListener loadListener) {
        this.loadListener = loadListener;
        notifyWhenLaidOut();
    }

    private void notifyWhenLaidOut() {
        getView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on the first layout pass, so onReady
                                // fires once per setLoadListener call. The API check picks the
                                // removal method available on that platform level.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    @SuppressWarnings("deprecation")
                                    ViewTreeObserver observer = getView().getViewTreeObserver();
                                    observer.removeGlobalOnLayoutListener(
                                            this);
                                }
                                if (loadListener != null) {
                                    loadListener.onReady();
                                }
                            }
                        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = createContentView(inflater, container);
        // The dialog is cancelable only when the annotation's showHomeUp is true.
        setCancelable(dialogConfig.showHomeUp());
        if (usesEventBus()) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        return v;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle2(String title){
        this.title = title;
    }

    View stubView;

    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container) {
        View rootView = inflater.inflate(LayoutId.dialog_content, container, true);

        RelativeLayout contentLayout = rootView.findViewById(ViewId.content_container);
        // The progress and error methods below use this view without a null check, so
        // dialog_content must contain error_view.
        errorView = rootView.findViewById(ViewId.error_view);

        ViewStub stub = rootView.findViewById(ViewId.content_stub);
        stub.setLayoutResource(dialogConfig.titleRes());
        stubView = stub.inflate();

        if (dialogConfig.showToolbar()) {
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    public void showProgress() {
        errorView.showProgress();
    }

    public void hideProgress() {
        errorView.hideProgress();
    }

    public void showErrorWithRetry(String message, ContentLoadErrorView.ActionCallback clickListener) {
        errorView.showError(message, clickListener);
    }

    /**
     * Replaces the error view's layout params with full width, wrapped height and vertical
     * centering within its parent.
     */
    public void centerContentView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        errorView.setLayoutParams(lp);
    }

    @Override
    public void onDestroy() {
        if (usesEventBus()) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    private void readAnnotation() {
        Class<? extends ContentLoadDialogFragment> cls = getClass();
        if (cls.isAnnotationPresent(ToolbarConfig.class)) {
            dialogConfig = cls.getAnnotation(ToolbarConfig.class);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Requires an
     * attached context.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    @Override
    public void dismissAllowingStateLoss() {
        hideKeyboard();
        super.dismissAllowingStateLoss();
    }

    protected void hideKeyboard() {
        if (getActivity() != null) {
            ViewGroup root = (ViewGroup) getActivity().findViewById(android.R.id.content);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }

    /**
     * Called once from the layout listener installed by setLoadListener.
     */
    public interface LayoutReadyListener {
        void onReady();
    }
}
