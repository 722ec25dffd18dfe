/*
 * Turns REST failures into status messages for dialogs that extend this class, passing each
 * message to the inherited showStatus together with a back listener. handleRestEvent unwraps the
 * event's RestError and branches on its type much like handleRestError does, but does not handle
 * code 4009. Only an invalid session gives the back action any effect: it closes the dialog and
 * asks the hosting MainActivity for the login screen. The snackbar helpers also rely on that host,
 * so the fragment must be attached to a MainActivity when they run.
 */
package com.zalbezo.salesmate.dialogs.fragments;

import android.os.Bundle;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.events.RestEvent;
import com.garlevia.uicomponents.dialogs.BaseDialogFragment;
import com.garlevia.uicomponents.snackbar.SnackbarHelper;
import com.garlevia.uicomponents.views.ContentLoadErrorView;

public abstract class BaseRestErrorDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a dialog fragment reads it when it builds its
        // dialog, which happens after this method runs.
        setStyle(STYLE_NORMAL, R.style.alert_dialog_theme);
    }

    /**
     * Expects the event to carry a RestError; its type picks the message. For example, a
     * REST_API_ERROR with code 4009 falls to the generic branch here, whereas handleRestError
     * would show the server's message.
     */
    public void handleRestEvent(RestEvent restEvent) {
        RestError restError = restEvent.getRestError();
        RestErrorType type = restError.getRestErrorType();
        switch (type) {
            case NETWORK_NOT_AVAILABLE:
                showStatus("Please check your network Settings", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
            case INTERNET_NOT_AVAILABLE:
                showStatus("Please Check Your Internet", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
            case REST_API_ERROR:
                // 4002: the session is no longer valid
                if (restError.getError() != null && restError.getError().getCode() == 4002) {
                    showStatus("Invalid Session please relogin", new ContentLoadErrorView.BackListener() {
                        @Override
                        public void onBack() {
                            // Dismissing first keeps this dialog from staying above the login
                            // screen once returnToLogin swaps the content; the state-loss variant
                            // lets this run even after the activity has saved its state.
                            dismissAllowingStateLoss();
                            returnToLogin();
                        }
                    });

                } else {
                    showStatus("Something went wrong!", new ContentLoadErrorView.BackListener() {
                        @Override
                        public void onBack() {

                        }
                    });

                }
                break;
            default:
                showStatus("Something went wrong!", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
        }
    }

    /**
     * Takes the RestError directly and follows the same type switch as handleRestEvent, adding the
     * 4009 branch.
     */
    public void handleRestError(RestError restError) {
        RestErrorType type = restError.getRestErrorType();
        switch (type) {
            case NETWORK_NOT_AVAILABLE:
                showStatus("Please check your network Settings", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
            case INTERNET_NOT_AVAILABLE:
                showStatus("Please Check Your Internet", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
            case REST_API_ERROR:
                // 4002: the session is no longer valid; 4009: show the server's own message
                if (restError.getError() != null && restError.getError().getCode() == 4002) {
                    showStatus("Invalid Session please relogin", new ContentLoadErrorView.BackListener() {
                        @Override
                        public void onBack() {
                            dismissAllowingStateLoss();
                            returnToLogin();
                        }
                    });

                } else if (restError.getError() != null && restError.getError().getCode() == 4009) {
                    // The text shown comes straight from the server, so it is whatever getMessage
                    // returns for that error.
                    showStatus(restError.getError().getMessage(), new ContentLoadErrorView.BackListener() {
                        @Override
                        public void onBack() {

                        }
                    });
                } else {
                    showStatus("Something went wrong!", new ContentLoadErrorView.BackListener() {
                        @Override
                        public void onBack() {

                        }
                    });

                }
                break;
            default:
                showStatus("Something went wrong!", new ContentLoadErrorView.BackListener() {
                    @Override
                    public void onBack() {

                    }
                });
                break;
        }
    }

    public void showNoInternetMessage() {
        // Unlike the branches above, the text comes from a string resource rather than a literal.
        showStatus(getString(R.string.internet_not_available), new ContentLoadErrorView.BackListener() {
            @Override
            public void onBack() {

            }
        });
    }

    /**
     * Requires the host activity to be a MainActivity; the cast fails otherwise.
     */
    protected void returnToLogin() {
        ((MainActivity) getActivity()).showLoginScreen();
    }

    /**
     * Anchors the snackbar on the activity's coordinator layout, so it does not depend on this
     * fragment's own view existing.
     */
    public void showMessage2(String message) {
        new SnackbarHelper((MainActivity) getActivity())
                .make(((MainActivity) getActivity()).getCoordinatorLayout(), message).show();
    }

    public void showMessageResource(int resId) {
        String message = getString(resId);
        new SnackbarHelper((MainActivity) getActivity())
                .make(((MainActivity) getActivity()).getCoordinatorLayout(), message).show();
    }

    /**
     * Anchors on getView(), so it needs the fragment's view to be created; use showMessageResource
     * to anchor on the activity instead.
     */
    public void showSnackbarResource(int resId) {
        String message = getString(resId);
        new SnackbarHelper((MainActivity) getActivity())
                .make(getView(), message).show();
    }


    public void showSnackbar(String message) {
        new SnackbarHelper((MainActivity) getActivity())
                .make(getView(), message).show();
    }
}
