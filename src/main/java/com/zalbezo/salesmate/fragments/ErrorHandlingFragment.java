/*
 * Base for toolbar screens that maps REST failures onto the error view inherited from
 * ToolbarFragment. Without retry, showRestEvent and handleRestEvent2 both funnel into
 * handleRestError. With retry, showRestEventError and showRestEvent2Error apply the same code
 * table but offer the caller's RetryListener. The shared table is 4009 for permission denied, 4002
 * for invalid session (lock the menu and offer login), 5016 for maintenance, and anything else for
 * a generic error. One field, canNavigateBack, debounces the back navigation triggered from the
 * permission-denied message. onActivityCreated styles the retry button and records a screen view.
 */
package com.zalbezo.salesmate.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.utils.DialogHelper;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.zalbezo.salesmate.webservices.events.RestEvent2;
import com.garlevia.uicomponents.fragments.ToolbarFragment;
import com.garlevia.uicomponents.state.ErrorType;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

public abstract class ErrorHandlingFragment extends ToolbarFragment {
    /**
     * True while a back navigation from the permission-denied action is allowed. It is cleared for
     * 500 ms after each one.
     */
    private boolean canNavigateBack = true;

    public void showRestEvent(RestEvent event) {
        handleRestError(event.getRestError());
    }

    public void handleRestEvent2(RestEvent2 event) {
        handleRestError(event.getRestError());
    }

    /**
     * Unlike the retry methods, every outcome here is a message without retry. For example,
     * REST_API_ERROR with code 4009 shows permission denied, with code 5016 shows maintenance, and
     * with a null error body shows the generic message. Unknown RestErrorTypes also fall back to
     * the generic message.
     */
    public void handleRestError(RestError restError) {
        RestErrorType rErr = restError.getRestErrorType();

        switch (rErr) {
            case NETWORK_NOT_AVAILABLE:
            case INTERNET_NOT_AVAILABLE:
                showInternetNotAvailableError();
                break;
            case REST_API_ERROR:
                if (restError.getError() != null) {
                    int errorCode = restError.getError().getCode();
                    switch (errorCode) {
                        case 4009:
                            showPermissionDeniedError();
                            break;
                        case 4002:
                            showTextTab();
                            break;
                        case 5016:
                            showMaintenanceError();
                            break;
                        default:
                            hideAttachmentPanel();
                            break;
                    }
                } else {
                    hideAttachmentPanel();
                }
                break;
            default:
                hideAttachmentPanel();
                break;
        }
    }

    // Session is no longer valid: lock the menu and offer to log in again.
    private void showTextTab() {
        // The menu is locked before the message appears and is not unlocked here, so it stays
        // locked until the user acts, via the login-screen action or otherwise.
        getMainActivity().lockMenu();
        showErrorRes(R.string.invalid_session, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
                showAttachmentPanel();
            }
        });
    }

    // Generic error without any action.
    private void hideAttachmentPanel() {
        showErrorRes(R.string.something_went_wrong, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Identical mapping to showRestEventError but for RestEvent2 results. The retryListener is
     * unused on the 4009 and 4002 branches, which show action messages instead.
     */
    protected void showRestEvent2Error(RestEvent2 result, final ContentLoadErrorView.RetryListener retryListener) {
        RestError restError = result.getRestError();
        RestErrorType rErr = restError.getRestErrorType();

        switch (rErr) {
            case NETWORK_NOT_AVAILABLE:
            case INTERNET_NOT_AVAILABLE:
                showErrorWithRetry(retryListener, ErrorType.INTERNET_NOT_AVAILABLE);
                break;
            case REST_API_ERROR:
                if (restError.getError() != null) {
                    int errorCode = restError.getError().getCode();
                    // Only REST_API_ERROR codes are logged, at debug level through Timber.
                    timber.log.Timber.d("Error Code :" + errorCode);
                    switch (errorCode) {
                        case 5016:
                            showErrorWithRetry(retryListener, ErrorType.MAINTENANCE);
                            break;
                        case 4009:
                            showPermissionDeniedError();
                            break;
                        case 4002:
                            showTextTab();
                            break;
                        default:
                            showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                            break;
                    }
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
     * Retry variant for RestEvent. A REST_API_ERROR with code 5016 gives the MAINTENANCE retry
     * view, code 404 gives HTTP_ERROR, and a null error body also gives HTTP_ERROR.
     */
    protected void showRestEventError(RestEvent result, final ContentLoadErrorView.RetryListener retryListener) {
        RestError restError = result.getRestError();
        RestErrorType rErr = restError.getRestErrorType();

        switch (rErr) {
            case NETWORK_NOT_AVAILABLE:
            case INTERNET_NOT_AVAILABLE:
                showErrorWithRetry(retryListener, ErrorType.INTERNET_NOT_AVAILABLE);
                break;
            case REST_API_ERROR:
                if (restError.getError() != null) {
                    int errorCode = restError.getError().getCode();
                    timber.log.Timber.d("Error Code :" + errorCode);
                    switch (errorCode) {
                        case 5016:
                            showErrorWithRetry(retryListener, ErrorType.MAINTENANCE);
                            break;
                        case 4009:
                            showPermissionDeniedError();
                            break;
                        case 4002:
                            showTextTab();
                            break;
                        default:
                            showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                            break;
                    }
                } else {
                    showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                }
                break;
            default:
                showErrorWithRetry(retryListener, ErrorType.HTTP_ERROR);
                break;
        }
    }

    // Sends the user back to the login screen.
    private void showAttachmentPanel() {
        // The visibility check means a login action triggered after the fragment is hidden is
        // ignored. When it does proceed, the host is assumed to be a MainActivity.
        if (isVisible()) ((MainActivity) getActivity()).showLoginScreen();
    }

    public void showInternetNotAvailableError() {
        showErrorRes(R.string.internet_not_available, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {

            }
        });
    }

    /**
     * Assumes the host is a MainActivity. getActivity() returns null while detached, so callers
     * that chain calls on the result need an attached fragment.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }


    /**
     * The action callback is empty, so the maintenance message offers no follow-up.
     */
    public void showMaintenanceError() {
        showErrorRes(R.string.under_maintainance, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    public void showPermissionDeniedError() {
        showErrorRes(R.string.user_do_not_have_permission_msg, new ContentLoadErrorView.ActionCallback() {
            @Override
            public void onAction() {
                // Debounce. Taps at 0 ms and 200 ms produce one back press, and a tap at 600 ms
                // produces another, because the flag is only reset by the delayed runnable.
                if (canNavigateBack) {
                    canNavigateBack = false;
                    getMainActivity().onBackPressed();
                    // new Handler() binds to the looper of the calling thread, which for a UI
                    // callback is the main thread, so the reset runs there after 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canNavigateBack = true;
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on the inherited error view already existing at this point in the lifecycle, and
        // restyles its retry button with the app_button style.
        getErrorView().getBtnErrorRetry().setTextAppearance(getContext(), R.style.app_button);
        // Records a screen view each time the host activity is created, including after
        // recreation.
        AnalyticsTracker.getInstance().trackScreen(this);
    }

    public void registerFragment(Fragment fragment, AnalyticsEvent event) {
        AnalyticsTracker.getInstance().trackEvent(fragment, event);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Colours the toolbar with the primary colour and turns off the activity's toolbar shadow
        // each time the toolbar is ready.
        getToolbar().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        getMainActivity().showToolbarDropShadow(false);
    }

    // Opens the side menu (the menu icon of the top-level screens).
    public void openDrawer() {
        // Delegates to MainActivity.openMenu(), so it needs an attached MainActivity host.
        getMainActivity().openMenu();
    }

    // Opens the soft keyboard for the given view (the note editors call it after focusing).
    public void showKeyboard(View view) {
        // The context must be non-null, so this only works while the fragment is attached.
        // SHOW_IMPLICIT is a request that the system may decline.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void showLoading2() {
        // Despite its name, this method shows an alert that SMTP is not configured, with a single
        // OK button that only dismisses it.
        final String title = getString(R.string.smtp_not_configured_title);
        final String message = getString(R.string.smtp_not_configured_message);
        DialogHelper.getInstance().showAlert(getContext(), title, message, new DialogHelper.OkCallback() {
            @Override
            public void onOk(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        });
    }
}
