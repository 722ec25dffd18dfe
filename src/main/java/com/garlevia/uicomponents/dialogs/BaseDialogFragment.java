/*
 * Gives every dialog a shared frame. onCreateView inflates the content frame, fills its stub with
 * the layout read from the subclass's annotation, binds the views and, if asked, registers on the
 * event bus. onDestroyView unsubscribes the collected Rx subscriptions and leaves the bus again.
 * Progress and status calls all go through the error view, so they need the view to exist.
 */
package com.garlevia.uicomponents.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.garlevia.uicomponents.AppResources.LayoutId;
import com.garlevia.uicomponents.AppResources.ViewId;
import com.garlevia.uicomponents.annotations.EventBusHolder;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

/**
 * Dialog whose layout comes from @EventBusHolder(layout) (either package's copy). The layout sits
 * under an error view that shows progress and status messages; the dialog is on the event bus
 * while its view exists when usesEventBus() says so.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    private SubscriptionList subscriptions = new SubscriptionList();
    private ContentLoadErrorView errorView;
    /**
     * Stays 0 when neither annotation is on the class; onCreateView needs a real layout here.
     */
    private int layoutRes;

    public BaseDialogFragment() {
        // Read in the constructor, where getClass() is already the concrete subclass; @Inherited
        // lets an annotation on a superclass count too.
        readAnnotation();
    }

    private void readAnnotation() {
        Class<? extends BaseDialogFragment> cls = getClass();
        // This package's annotation is checked first, so if a class carries both, its layout wins.
        if (cls.isAnnotationPresent(EventBusHolder.class)) {
            layoutRes = cls.getAnnotation(EventBusHolder.class).layout();
        } else if (cls.isAnnotationPresent(com.garlevia.uicomponents.annotation.EventBusHolder.class)) {
            layoutRes = cls.getAnnotation(com.garlevia.uicomponents.annotation.EventBusHolder.class).layout();
        }
    }

    /**
     * @return true if the dialog should subscribe to the event bus.
     */
    public abstract boolean usesEventBus();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutId.dialog_content, container, false);
        errorView = rootView.findViewById(ViewId.error_view);
        ViewStub stub = rootView.findViewById(ViewId.content_stub);
        // The stub gets its layout before inflating, and binding comes after, so views from the
        // dialog's own layout are found.
        stub.setLayoutResource(layoutRes);
        stub.inflate();
        ButterKnife.bind(this, rootView);
        // usesEventBus is asked again in onDestroyView; it should give the same answer both times
        // so each register has a matching unregister.
        if (usesEventBus()) {
            com.garlevia.uicomponents.drawable.EventBusHolder.getInstance().getEventBus().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearSubscriptions();
        if (usesEventBus()) {
            com.garlevia.uicomponents.drawable.EventBusHolder.getInstance().getEventBus().unregister(this);
        }
        super.onDestroyView();
    }

    public void addSubscription(Subscription subscription) {
        // An unsubscribed SubscriptionList unsubscribes anything added to it at once, so a fresh
        // list replaces it.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new SubscriptionList();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
    }

    public void showProgress() {
        errorView.showProgress();
    }

    public void hideProgress() {
        errorView.hideProgress();
    }

    /**
     * Shows the message in place of the content; the button under it calls the listener.
     */
    public void showStatus(String message, final ContentLoadErrorView.BackListener listener) {
        // The listener is called only when the button under the message is pressed, and it must
        // not be null then.
        errorView.showError(message, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
                listener.onBack();
            }
        });
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            super.show(fm, tag);
        } catch (IllegalStateException ex) {
            // After the host saved its state the dialog is skipped.
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The keyboard is hidden first, while the dialog's window and its focused view still
        // exist.
        hideKeyboard();
        super.dismissAllowingStateLoss();
    }

    protected void hideKeyboard() {
        if (getActivity() != null) {
            // Prefers the dialog's focused view and falls back to the activity's content root for
            // the window token.
            View root = getDialog() != null && getDialog().getCurrentFocus() != null
                    ? getDialog().getCurrentFocus() : getActivity().findViewById(android.R.id.content);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
    }
}
