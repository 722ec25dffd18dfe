/*
 * Signs the user in with two requests: credentials from the form, a Google account or an SSO login
 * first give an account code and an account list, and the chosen account plus that code is then
 * exchanged for a session. The sub-views are shown and hidden in place, and showLoginForm puts
 * them all back to the form. accountCode and pendingAccount carry state between the steps: they
 * must be set before the two-factor view submits, since createSessionBody reads both. Requests run
 * on the io scheduler and report on the main thread, and setInProgress toggles the login button
 * and spinner around them.
 */
package com.zalbezo.salesmate.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.activities.SSOLoginActivity;
import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.ForgotPasswordDialogFragment;
import com.zalbezo.salesmate.views.AccountSelectionView;
import com.zalbezo.salesmate.views.AppEditText;
import com.zalbezo.salesmate.views.AppTextView;
import com.zalbezo.salesmate.views.OnBoardingView;
import com.zalbezo.salesmate.views.SSOLoginView;
import com.zalbezo.salesmate.views.TwoFactorAuthenticationView;
import com.zalbezo.salesmate.views.VersionView;
import com.zalbezo.salesmate.webservices.RetrofitProvider;
import com.zalbezo.salesmate.webservices.api.ApiSubscriber;
import com.zalbezo.salesmate.webservices.api.NotificationApi;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.models.AccountSelection;
import com.zalbezo.salesmate.webservices.models.SignInFrom;
import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;
import com.zalbezo.salesmate.webservices.reqres.LoginRes;
import com.zalbezo.salesmate.webservices.reqres.SSOLinkStatusRes;
import com.garlevia.uicomponents.annotations.ScreenConfig;
import com.garlevia.uicomponents.fragments.BaseFragment;

import io.codetail.widget.RevealFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The sign-in screen. Email and password (or a Google account, or an SSO login) give the list of
 * the user's accounts; the chosen account, after a two-factor check where the account asks for
 * one, gives the session (POST oauth/token), which is stored before the host starts it.
 */
@ScreenConfig(layout = R.layout.f_login)
public class LoginFragment extends BaseFragment {

    /**
     * Told when the splash's reveal animation has ended.
     */
    public interface RevealListener {
        void onRevealEnd();
    }

    /**
     * These request codes must differ from each other so onActivityResult can tell an SSO result
     * from a Google one.
     */
    private static final int REQUEST_SSO_LOGIN = 4101;
    private static final int REQUEST_GOOGLE_SIGN_IN = 4102;

    /**
     * Every handler in initViews dereferences these views, so they must be bound before initViews
     * runs.
     */
    AppTextView btnLogin;
    LinearLayout llContent;
    ScrollView svLoginInfo;
    AppCompatImageView ivLogoTop1;
    AppCompatImageView ivLogoTop;
    VersionView vVersion;
    AppEditText etUserName;
    AppEditText etPassword;
    AppCompatImageView ivLogo;
    RelativeLayout rlGifLogoContainer;
    AppTextView tvStatus;
    RelativeLayout flInProgress;
    LinearLayout btnGoogleSignIn;
    LinearLayout btnSSOSignIn;
    AppTextView tvSignUp;
    AccountSelectionView accountSelectionView;
    SSOLoginView ssoLoginView;
    TwoFactorAuthenticationView twoFactorAuthenticationView;
    OnBoardingView onBoardingView;
    RelativeLayout loginContainer;
    ProgressBar btnLoginProgressbar;
    ProgressBar btnLoginGmailProgressbar;
    AppTextView tvGmailDummy;
    AppTextView tvForgotPassword;
    RevealFrameLayout revealMainContainer;

    /**
     * The code of the last account list; it is exchanged for the session of the chosen account.
     */
    private String accountCode;
    /**
     * Holds the account whose session is being requested, so the two-factor callbacks can rebuild
     * the token body from only the code or key the user enters.
     */
    private AccountSelection pendingAccount;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void restoreArguments(Bundle args) {
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The sign-in screen has no app bar; the first screen of the session puts up its own.
        ((MainActivity) getActivity()).getToolbar().setVisibility(View.GONE);
        // The form is reset first because showLoginForm also hides the onboarding view, which the
        // check at the end may show again.
        showLoginForm();
        // Back on the account list, SSO or two-factor view returns to the form; on the form it
        // leaves the app, as the sign-in screen is the only one (a sign-out leaves the last
        // session's screen under it).
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Only the form shows svLoginInfo, so its visibility tells the form apart from the
                // account list, SSO and two-factor views.
                if (svLoginInfo.getVisibility() == View.VISIBLE) {
                    getActivity().finish();
                } else {
                    showLoginForm();
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        btnSSOSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is swapped for the domain entry, and clearing the input drops a domain
                // typed on an earlier visit.
                svLoginInfo.setVisibility(View.GONE);
                ssoLoginView.clearInput();
                ssoLoginView.setVisibility(View.VISIBLE);
            }
        });
        btnGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a sign-in intent that also asks for the user's email, which is sent to
                // the server with the account's id token.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // The result comes back to this fragment's onActivityResult under
                // REQUEST_GOOGLE_SIGN_IN.
                startActivityForResult(GoogleSignIn.getClient(getActivity(), options).getSignInIntent(),
                        REQUEST_GOOGLE_SIGN_IN);
            }
        });
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openUrl("https://www.crm.example/signup");
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ForgotPasswordDialogFragment().show(getFragmentManager(),
                        ForgotPasswordDialogFragment.class.getName());
            }
        });
        ssoLoginView.setOnSignInOperationListener(new SSOLoginView.SignInOperationListener() {
            @Override
            public void onSignIn(String domain) {
                // The domain is checked for SSO before the app opens the SAML page for it.
                checkSsoStatus(domain);
            }
        });
        accountSelectionView.setOnItemClickListner(new AccountSelectionView.OnAccountSelectedListener() {
            @Override
            public void onAccountSelected(AccountSelection data, int position, SignInFrom signInFrom) {
                // Position and origin are not needed here, because the account code saved in
                // onAccountsReceived already ties the choice to the request that listed it.
                selectAccount(data);
            }
        });
        accountSelectionView.setBtnBackToLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginForm();
            }
        });
        twoFactorAuthenticationView.setTwoFactorAuthenticationListener(
                new TwoFactorAuthenticationView.TwoFactorAuthenticationListener() {
                    @Override
                    public void onCodeSubmitted(String code, SignInFrom signInFrom) {
                        // pendingAccount was set in selectAccount before this view appeared, so
                        // the body has the same code, link name and email, plus the code the user
                        // typed.
                        Map<String, Object> body = createSessionBody(pendingAccount);
                        body.put("verificationCode", code);
                        requestSession(body);
                    }

                    @Override
                    public void onRecoveryKeySubmitted(String recoveryKey, SignInFrom signInFrom) {
                        // A recovery key is sent instead of a verification code, and the rest of
                        // the body is the same.
                        Map<String, Object> body = createSessionBody(pendingAccount);
                        body.put("recoveryKey", recoveryKey);
                        requestSession(body);
                    }

                    @Override
                    public void onBackToSignIn(SignInFrom signInFrom) {
                        showLoginForm();
                    }
                });
        // The onboarding pages are shown once, before the first sign-in.
        if (!AppPreferences.getInstance().isOnBoardingVisited()) {
            // The onboarding pages cover the form, which stays visible beneath. Their sign-in
            // button only hides them and records the visit, so they do not appear on later starts.
            onBoardingView.setVisibility(View.VISIBLE);
            onBoardingView.setMainActivity((MainActivity) getActivity());
            onBoardingView.startAutoScroll();
            onBoardingView.setOnSignInClickListener(new OnBoardingView.SignInClickListener() {
                @Override
                public void onSignInClick() {
                    AppPreferences.getInstance().setOnBoardingVisited(true);
                    onBoardingView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Requests are made against the host stored with the last session, or the default one.
        App.updateApiBaseUrl();
    }

    /**
     * Goes back to the email and password form from any other view, hides every sub-view and ends
     * any progress state. It runs at start, on back and from each back-to-login action.
     */
    private void showLoginForm() {
        svLoginInfo.setVisibility(View.VISIBLE);
        accountSelectionView.setVisibility(View.GONE);
        ssoLoginView.setVisibility(View.GONE);
        twoFactorAuthenticationView.setVisibility(View.GONE);
        onBoardingView.setVisibility(View.GONE);
        setInProgress(false);
    }

    /**
     * The login button is disabled while a request runs, so the form cannot send a second one. The
     * Gmail spinner is hidden in both states.
     */
    private void setInProgress(boolean inProgress) {
        btnLogin.setEnabled(!inProgress);
        btnLoginProgressbar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        btnLoginGmailProgressbar.setVisibility(View.GONE);
    }

    private void onLoginClick() {
        String email = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty fields are caught here without a network call. Only the email is trimmed, so
        // spaces around it are dropped while spaces in the password are kept.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(getContext(), "Enter email and password", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        // The server answers this request with the accounts that these credentials can open.
        requestAccounts(body, SignInFrom.NORMAL);
    }

    /**
     * POST auth/get-links: the accounts that the credentials open.
     */
    private void requestAccounts(Map<String, Object> body, final SignInFrom signInFrom) {
        // Progress is turned off again on success, or by showLoginError on failure.
        setInProgress(true);
        addSubscription(RetrofitProvider.getInstance().getMainApi().requestAccountLinks(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AccountSelectionRes>() {
                    @Override
                    public void onSuccess(AccountSelectionRes accountSelectionRes) {
                        setInProgress(false);
                        onAccountsReceived(accountSelectionRes, signInFrom);
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        showLoginError(restError);
                    }
                }));
    }

    private void onAccountsReceived(AccountSelectionRes accountSelectionRes, SignInFrom signInFrom) {
        // The code is stored even when the list is empty. createSessionBody reuses it for
        // whichever account is chosen next.
        accountCode = accountSelectionRes.getCode();
        List<AccountSelection> accounts = accountSelectionRes.getAccountSelections();
        if (accounts == null || accounts.isEmpty()) {
            Toast.makeText(getContext(), "No account found for this login", Toast.LENGTH_SHORT).show();
            return;
        }
        // A single account is opened straight away; several are offered for choice.
        if (accounts.size() == 1) {
            // With exactly one account the list is skipped, and the session is requested, or the
            // two-factor view shown, at once.
            selectAccount(accounts.get(0));
        } else {
            // The list view gets the same code and the sign-in origin, and reports the origin back
            // with the account the user picks.
            svLoginInfo.setVisibility(View.GONE);
            accountSelectionView.setCode(accountCode);
            accountSelectionView.loadAccounts(accounts, signInFrom);
            accountSelectionView.setVisibility(View.VISIBLE);
        }
    }

    private void selectAccount(AccountSelection account) {
        // Stored before the branch, so the two-factor callbacks can build the session body for
        // this account.
        pendingAccount = account;
        // The subdomain is saved before the session request, so it is already stored when the
        // token call is made and when the session is saved.
        AppPreferences.getInstance().setSubDomain(account.getSubDomain());
        // An account with two-factor enabled waits for a code or recovery key. The inputs are
        // reset so that text from an earlier attempt is not sent again.
        if (account.isIs2FAEnabled()) {
            svLoginInfo.setVisibility(View.GONE);
            accountSelectionView.setVisibility(View.GONE);
            twoFactorAuthenticationView.resetInputs();
            twoFactorAuthenticationView.setVisibility(View.VISIBLE);
        } else {
            requestSession(createSessionBody(account));
        }
    }

    /**
     * Builds the oauth/token body for an authorization-code grant: the code from the account step,
     * the app's client credentials from preferences, and, when an account is given, which
     * account's session is wanted.
     */
    private Map<String, Object> createSessionBody(AccountSelection account) {
        Map<String, Object> body = new HashMap<>();
        body.put("grant_type", "authorization_code");
        body.put("code", accountCode);
        body.put("client_id", AppPreferences.getInstance().getAppAccessKey());
        body.put("client_secret", AppPreferences.getInstance().getAppPrivateKey());
        // A null account gives only the grant fields. The two-factor callbacks pass
        // pendingAccount, which is null until an account is selected.
        if (account != null) {
            body.put("linkname", account.getLinkName());
            body.put("email", account.getEmail());
        }
        return body;
    }

    /**
     * POST oauth/token: the session of the chosen account.
     */
    private void requestSession(Map<String, Object> body) {
        // Progress stays on until onLoggedIn or showLoginError turns it off.
        setInProgress(true);
        addSubscription(RetrofitProvider.getInstance().getMainApi().login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LoginRes>() {
                    @Override
                    public void onSuccess(LoginRes loginRes) {
                        onLoggedIn(loginRes);
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        showLoginError(restError);
                    }
                }));
    }

    /**
     * Stores the session as App restores it at the next start, then lets the host start it.
     */
    private void onLoggedIn(LoginRes loginRes) {
        // Both the raw JSON and the parsed response are stored, then the host and the token that
        // later requests use.
        AppPreferences.getInstance().setLoginInfo(loginRes.getLoginResJsonString());
        AppPreferences.getInstance().setLoginRes(loginRes);
        AppPreferences.getInstance().setServerHost(loginRes.getHostname());
        AppPreferences.getInstance().setAccessToken(loginRes.getSessionToken());
        // This must follow setServerHost, because the base URL is rebuilt from the stored host and
        // later requests must go to the account's server.
        App.updateApiBaseUrl();
        // The push token is fetched asynchronously and registered only when the fetch succeeds. A
        // failure is ignored and does not hold up sign-in.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    NotificationApi.getInstance().registerFcmToken(task.getResult());
                }
            }
        });
        // Control passes to the host at once, without waiting for the token task above.
        setInProgress(false);
        ((MainActivity) getActivity()).onSplashFinished(false);
    }

    /**
     * GET auth/saml/status, then the SAML login page for an SSO-enabled domain.
     */
    private void checkSsoStatus(final String domain) {
        // The domain is final so that it can be passed to the SSO activity once the status
        // arrives.
        addSubscription(RetrofitProvider.getInstance().getMainApi().getSsoLinkStatus(domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SSOLinkStatusRes>() {
                    @Override
                    public void onSuccess(SSOLinkStatusRes ssoLinkStatusRes) {
                        if (ssoLinkStatusRes.isEnabled()) {
                            Intent intent = new Intent(getActivity(), SSOLoginActivity.class);
                            intent.putExtra("EXTRA_DOMAIN", domain);
                            // Started from the activity, not the fragment, so the result first
                            // reaches the activity and is handled only if it is forwarded to
                            // onActivityResult below.
                            getActivity().startActivityForResult(intent, REQUEST_SSO_LOGIN);
                        } else {
                            Toast.makeText(getContext(), "SSO is not enabled for this domain", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(RestError restError) {
                        showLoginError(restError);
                    }
                }));
    }

    private void showLoginError(RestError restError) {
        setInProgress(false);
        // The server's message is used when the error body has one. A missing error or message
        // falls back to the generic string.
        String message = restError.getError() != null && restError.getError().getMessage() != null
                ? restError.getError().getMessage() : getString(R.string.something_went_wrong);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host forwards every activity result here while this screen exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SSO login, or one that returns no data, is ignored, and the SSO view stays
        // as it was.
        if (requestCode == REQUEST_SSO_LOGIN && resultCode == Activity.RESULT_OK && data != null) {
            // The SAML login returns a code of the account itself, so no account list is shown.
            accountCode = data.getStringExtra("EXTRA_CODE");
            // An account object is built from the extras, so createSessionBody fills the link name
            // and email just as it does for an account from the list.
            AccountSelection account = new AccountSelection();
            account.setLinkName(data.getStringExtra("EXTRA_DOMAIN"));
            account.setEmail(data.getStringExtra("EXTRA_EMAIL"));
            pendingAccount = account;
            AppPreferences.getInstance().setSubDomain(account.getSubDomain());
            requestSession(createSessionBody(account));
        } else if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            try {
                GoogleSignInAccount googleAccount = GoogleSignIn.getSignedInAccountFromIntent(data)
                        .getResult(ApiException.class);
                Map<String, Object> body = new HashMap<>();
                body.put("email", googleAccount.getEmail());
                body.put("idToken", googleAccount.getIdToken());
                accountSelectionView.setGoogleAccessToken(googleAccount.getIdToken());
                // From here the Google sign-in follows the same path as the password sign-in,
                // marked GOOGLE so the account list knows where it came from.
                requestAccounts(body, SignInFrom.GOOGLE);
            } catch (ApiException e) {
                Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
