/*
 * Runs one Google sign-in round trip for an activity. signIn builds a client that asks for the
 * email and an ID token for the given server client ID, then launches the sign-in screen under
 * request code 1111. The host activity must pass its onActivityResult on to this helper, which
 * turns the result into onSignInSucceeded or onSignInFailed and then signs the Google session out.
 * signIn sets the client and config fields, so it must run before a 1111 result is delivered.
 */
package com.garlevia.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import timber.log.Timber;

public class GoogleSignInHelper {

    /**
     * Holds the activity that launches the sign-in screen and receives its result, plus the server
     * client ID passed to requestIdToken.
     */
    public static class SignInConfig {
        private FragmentActivity activity;
        private String serverClientId;


        public SignInConfig(FragmentActivity activity, String serverClientId) {
            this.activity = activity;
            this.serverClientId = serverClientId;
        }

        public FragmentActivity getActivity() {
            return activity;
        }

        public String getServerClientId() {
            return serverClientId;
        }

    }

    private GoogleSignInClient client;

    /**
     * May be null; results are then only logged, and the session is still signed out.
     */
    private SignInCallback callback;

    private SignInConfig config;

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
    }

    public void signIn(SignInConfig config) {
        this.config = config;
        // DEFAULT_SIGN_IN with requestEmail and requestIdToken makes the returned account carry
        // the email and an ID token issued for the server client ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(config.getServerClientId())
                .build();
        client = GoogleSignIn.getClient(config.getActivity(), gso);
        Intent signInIntent = client.getSignInIntent();
        // 1111 must match the check in onActivityResult; the activity receives the result and has
        // to forward it here.
        config.getActivity().startActivityForResult(signInIntent, 1111); // create And Throw Intent
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("GoogleSingIn---->onActivityResult");
        // then, handle response
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) { // Receive result from intent.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    if (account != null) { // succeed

                        String personName = account.getDisplayName();  // display name
                        String personGivenName = account.getGivenName();  // first name
                        String personFamilyName = account.getFamilyName(); // last name
                        String email = account.getEmail();
                        String personId = account.getId(); // ID
                        Uri personPhoto = account.getPhotoUrl(); // imageUrl

                        Timber.d("Person Name: " + personName);
                        Timber.d("Person Given Name: " + personGivenName);
                        Timber.d("Person Family Name: " + personFamilyName);
                        Timber.d("Email : " + email);
                        Timber.d("ID: " + personId);
                        Timber.d("Photo: " + personPhoto);

                        if (callback != null) {
                            callback.onSignInSucceeded(account);
                        }

                        // Signing out after the callback means the helper keeps no signed-in
                        // session between attempts; the caller already holds the account object.
                        signOut();

                    } else { // failed
                        handleFailure();
                    }


                } catch (ApiException e) {
                    e.printStackTrace();
                    handleFailure();

                }
            } else { // failed
                handleFailure();

            }

        } else if (requestCode == 1111 && resultCode == Activity.RESULT_CANCELED) {
            handleFailure();
        }
    }

    /**
     * Failure also ends in a sign-out, so every handled result leaves the session signed out.
     */
    private void handleFailure() {
        if (callback != null) {
            callback.onSignInFailed();
        }

        signOut();
    }

    /**
     * Asynchronous: the call returns at once and its outcome is only logged. It needs client,
     * which only signIn sets.
     */
    private void signOut() {
        client.signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Timber.d("success logout from google");
                        } else {
                            Timber.d("fail logout from google");
                        }
                    }
                });
    }

    public interface SignInCallback {
        void onSignInSucceeded(GoogleSignInAccount account);

        void onSignInFailed();
    }
}
