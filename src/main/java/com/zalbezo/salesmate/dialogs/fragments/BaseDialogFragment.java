/*
 * Base for the app's dialog fragments: it turns REST failures into error messages with a retry
 * action, shows snackbars, and reaches the hosting MainActivity. The two showRestError overloads
 * pick a message by RestErrorType and pass it to showErrorWithRetry from the parent class. Only
 * the invalid-session callback does anything: it dismisses the dialog and opens the login screen
 * through relogin. The snackbar helpers and relogin cast getActivity() to MainActivity, so
 * subclasses must be hosted by that activity.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.analytics.AnalyticsEvent;
import com.zalbezo.salesmate.analytics.AnalyticsTracker;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.garlevia.uicomponents.dialogs.ContentLoadDialogFragment;
import com.garlevia.uicomponents.fragments.SnackbarFactory;
import com.garlevia.uicomponents.views.ContentLoadErrorView.ActionCallback;

public abstract class BaseDialogFragment extends ContentLoadDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the platform title. Subclasses that call setStyle again after
        // super.onCreate override it, because the later call wins.
        setStyle(STYLE_NORMAL, R.style.alert_dialog_theme);
    }

    /**
     * Unwraps the RestError from the event and picks one of four messages. This overload has no
     * branch for code 4009, so that code falls to the generic message here.
     */
    public void showRestError(RestEvent restEvent) {
        RestError error = restEvent.getRestError();
        RestErrorType type = error.getRestErrorType();
        switch (type) {
            case NETWORK_NOT_AVAILABLE:
                showErrorWithRetry("Please check your network Settings", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
            case INTERNET_NOT_AVAILABLE:
                showErrorWithRetry("Please Check Your Internet", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
            case REST_API_ERROR:
                // 4002: the session is no longer valid
                if (error.getError() != null && error.getError().getCode() == 4002) {
                    showErrorWithRetry("Invalid Session please relogin", new ActionCallback() {
                        @Override
                        public void onAction() {
                            // The dialog is dismissed before the login screen opens;
                            // dismissAllowingStateLoss avoids an exception if the activity state
                            // was already saved.
                            dismissAllowingStateLoss();
                            relogin();
                        }
                    });
                } else {
                    showErrorWithRetry("Something went wrong!", new ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }
                break;
            default:
                showErrorWithRetry("Something went wrong!", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
        }
    }

    /**
     * Applies the same mapping as the RestEvent overload but takes the error directly, with one
     * extra case that shows the server's message for code 4009.
     */
    public void showRestError(RestError error) {
        RestErrorType type = error.getRestErrorType();
        switch (type) {
            case NETWORK_NOT_AVAILABLE:
                showErrorWithRetry("Please check your network Settings", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
            case INTERNET_NOT_AVAILABLE:
                showErrorWithRetry("Please Check Your Internet", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
            case REST_API_ERROR:
                // The null check guards getCode when the error body is absent; any code other than
                // 4002 or 4009 drops to the generic message.
                if (error.getError() != null && error.getError().getCode() == 4002) {
                    showErrorWithRetry("Invalid Session please relogin", new ActionCallback() {
                        @Override
                        public void onAction() {
                            dismissAllowingStateLoss();
                            relogin();
                        }
                    });
                } else if (error.getError() != null && error.getError().getCode() == 4009) {
                    // 4009: show the server's own message
                    showErrorWithRetry(error.getError().getMessage(), new ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }
                else {
                    showErrorWithRetry("Something went wrong!", new ActionCallback() {
                        @Override
                        public void onAction() {

                        }
                    });
                }
                break;
            default:
                showErrorWithRetry("Something went wrong!", new ActionCallback() {
                    @Override
                    public void onAction() {

                    }
                });
                break;
        }
    }

    /**
     * Uses the internet_not_available string resource rather than the hard-coded text used in
     * showRestError.
     */
    public void showInternetNotAvailable() {
        showErrorWithRetry(getString(R.string.internet_not_available), new ActionCallback() {
            @Override
            public void onAction() {

            }
        });
    }

    /**
     * Casts the host to MainActivity, so a different host throws ClassCastException. If the
     * fragment is detached, getActivity returns null and the call throws NullPointerException.
     */
    protected void relogin() {
        ((MainActivity) getActivity()).showLoginScreen();
    }


    /**
     * Anchors the snackbar to MainActivity's coordinator layout rather than this dialog's view;
     * showViewSnackbar anchors it to the dialog view instead.
     */
    public void showSnackbar(String message){
        SnackbarFactory factory = new SnackbarFactory((MainActivity) getActivity());
        factory.createSnackbar(((MainActivity) getActivity()).getCoordinatorLayout(), message).show();
    }
    /**
     * Resolves the string resource id first, then behaves like showSnackbar(String).
     */
    public void showSnackbar(int id){
        String message = getString(id);
        SnackbarFactory factory = new SnackbarFactory((MainActivity) getActivity());
        factory.createSnackbar(((MainActivity) getActivity()).getCoordinatorLayout(), message).show();
    }

    /**
     * Anchors the snackbar to this fragment's own root view. getView returns null outside the
     * view's lifetime, so call this only while the view exists.
     */
    public void showViewSnackbar(int id){
        String message = getString(id);
        SnackbarFactory factory = new SnackbarFactory((MainActivity) getActivity());
        factory.createSnackbar(getView(), message).show();
    }

    public void showViewSnackbar(String message){
        SnackbarFactory factory = new SnackbarFactory((MainActivity) getActivity());
        factory.createSnackbar(getView(), message).show();
    }

    /**
     * Forwards the fragment and event to the analytics singleton; the fragment passed need not be
     * this one.
     */
    public void registerFragment(Fragment fragment, AnalyticsEvent event) {
        AnalyticsTracker.getInstance().trackEvent(fragment, event);
    }
    /**
     * Uses the same unchecked cast as relogin, and returns null when the fragment is detached.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
