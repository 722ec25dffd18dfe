/*
 * Shared base for alert-dialog fragments that turns REST failures into error messages, either
 * shown in its own error area or handed to an enclosing toolbar fragment. The handleRestEvent and
 * showRestEventError methods read the RestErrorType and, for REST_API_ERROR, the numeric error
 * code, and pick a message or retry view. The forwardXxx, requestParentRetry and
 * notifyParentRefresh methods look up the parent fragment at call time and do nothing unless it is
 * a ToolbarFragment. No state is kept between calls.
 */
package com.zalbezo.salesmate.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.events.RestEvent2;
import com.garlevia.uicomponents.fragments.BaseAlertDialogFragment;
import com.garlevia.uicomponents.fragments.BaseFragment;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

/**
 * Dialog-fragment counterpart that either shows errors itself or forwards them to its parent
 * fragment. Here code 4002 is handled specially, and on the retry path 5016 too.
 */
public abstract class ErrorDelegateFragment extends BaseAlertDialogFragment {

    /**
     * Left empty, so subclasses that need view setup must override it.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    /**
     * The callback has an empty body, so the message's action does nothing.
     */
    protected void showNoInternetError() {
        showErrorMessage(getString(R.string.internet_not_available), new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Variant without retry: any RestErrorType other than the two network cases and REST_API_ERROR
     * shows nothing. For example, a REST_API_ERROR with code 4002 shows the invalid-session
     * message, and one with code 500 shows the generic message.
     */
    public void handleRestEvent(RestEvent event) {
        RestError error = event.getRestError();
        RestErrorType rErr = error.getRestErrorType();
        switch (rErr) {
            case NETWORK_NOT_AVAILABLE:
            case INTERNET_NOT_AVAILABLE:
                showErrorMessage(getString(R.string.internet_not_available), new ContentLoadErrorView.ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
            case REST_API_ERROR:
                // getError() can be null for a REST_API_ERROR, and that case gets the generic
                // message rather than a null dereference.
                if (error.getError() != null && error.getError().getCode() == 4002) {
                    showErrorMessage(getString(R.string.invalid_session), new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {
                            // The action sends the user to the login screen, but only while this
                            // fragment is visible.
                            navigateToHome();
                        }
                    });
                } else {
                    showErrorMessage(getString(R.string.something_went_wrong), new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Retry variant: every branch except invalid session offers the retryListener, and unknown
     * types also get HTTP_ERROR. Codes map as 4002 to invalid session, 5016 to the MAINTENANCE
     * retry view, and any other code to HTTP_ERROR.
     */
    protected void showRestEventError(RestEvent event, final ContentLoadErrorView.RetryListener retryListener) {
        RestError error = event.getRestError();
        RestErrorType rErr = error.getRestErrorType();
        switch (rErr) {
            case NETWORK_NOT_AVAILABLE:
            case INTERNET_NOT_AVAILABLE:
                showErrorWithRetry(retryListener, ErrorType.INTERNET_NOT_AVAILABLE);
                break;
            case REST_API_ERROR:
                if (error.getError() != null && error.getError().getCode() == 4002) {
                    showErrorMessage(getString(R.string.invalid_session), new ContentLoadErrorView.ActionCallback() {
                        @Override
                        public void onAction() {
                            navigateToHome();
                        }
                    });
                } else if (error.getError() != null && error.getError().getCode() == 5016) {
                    // 5016 appears only on this path, and retry stays available because
                    // maintenance is expected to end.
                    showErrorWithRetry(retryListener, ErrorType.MAINTENANCE);
                } else {
                    showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                }
                break;
            default:
                showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                break;
        }
    }

    /**
     * Shows the parent's loading state. getParentFragment() returns null for a fragment with no
     * parent, and null fails instanceof, so the call is then a no-op.
     */
    public void requestParentRetry() {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment)
            ((ToolbarFragment) parent).showLoading();
    }

    /**
     * Requires the parent to be an ErrorHandlingFragment as well as a ToolbarFragment, because of
     * the cast inside.
     */
    public void forwardRestEvent(RestEvent ev) {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment) {
            ((ErrorHandlingFragment) parent).showRestEvent(ev);
        }
    }

    /**
     * Same routing as forwardRestEvent, but for RestEvent2, into the parent's handleRestEvent2.
     */
    public void forwardRestEvent2(RestEvent2 ev) {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment) {
            ((ErrorHandlingFragment) parent).handleRestEvent2(ev);
        }
    }

    /**
     * Switches the parent back to its content view, for example after data has loaded.
     */
    public void notifyParentRefresh() {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment) {
            ((ToolbarFragment) parent).showContent();
        }
    }

    /**
     * Asks the parent to show its own retry error view of the given type.
     */
    public void forwardErrorView(ContentLoadErrorView.RetryListener retryListener, ErrorType errorType) {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment) {
            ((ToolbarFragment) parent).showErrorWithRetry(retryListener, errorType);
        }
    }

    /**
     * Passes the event and retryListener to the parent's showRestEventError, so the parent's
     * richer code mapping (including 4009) applies.
     */
    public void forwardRestEventWithRetry(RestEvent ev, ContentLoadErrorView.RetryListener retryListener) {
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent instanceof ToolbarFragment) {
            ((ErrorHandlingFragment) parent).showRestEventError(ev, retryListener);
        }
    }

    /**
     * Checks both visibility and a non-null activity before casting it to MainActivity, so a late
     * callback after detach does nothing.
     */
    private void navigateToHome() {
        if (isVisible() && getActivity() != null)
            ((MainActivity) getActivity()).showLoginScreen();
    }

    /**
     * Delegates to the AnalyticsTracker singleton, logging the event against the given fragment,
     * which need not be this one.
     */
    public void registerFragment(Fragment fragment, AnalyticsEvent event) {
        AnalyticsTracker.getInstance().trackEvent(fragment, event);
    }
}
