/*
 * Collects a two-factor sign-in credential in one of two panels, the code panel and the
 * recovery-key panel, which the code shows and hides as a pair. Clicks either switch panels or
 * pass the trimmed, non-empty input, together with the signInFrom field, to the registered
 * TwoFactorAuthenticationListener; with no listener set, the submit and back actions do nothing.
 * Info labels open a cancelable dialog with a fixed message. Six views are bound through
 * ButterKnife and the rest through findViewById in initViews, and both steps finish before
 * setupListeners wires the clicks.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.webservices.models.SignInFrom;

import timber.log.Timber;

public class TwoFactorAuthenticationView extends RelativeLayout {

    @BindView(R.id.v_two_factor_authentication_ll_container)
    LinearLayout llContainer;
    @BindView(R.id.v_two_factor_authentication_v_recovery_key)
    LinearLayout vRecoveryKey;
    @BindView(R.id.v_two_factor_authentication_v_code)
    LinearLayout vCode;
    @BindView(R.id.v_two_factor_authentication_iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.v_two_factor_authentication_tv_enter_verification_code_info)
    AppTextView tvVerificationCodeInfo;
    @BindView(R.id.v_two_factor_authentication_recovery_key_tv_cant_find_recovery_key)
    AppTextView tvCantFindRecoveryKey;
    private Context context;
    /**
     * These fields are looked up with findViewById in initViews rather than bound by ButterKnife.
     */
    AppTextView tvCanNotUseYourPhone;
    AppTextView tvRecoverySignIn;
    AppTextView tvCodeSignIn;
    AppTextView tvRecoveryKeyInfo;
    AppTextView tvBackToSignIn;
    AppEditText etCode;
    AppEditText etRecoveryKey;
    private SignInFrom signInFrom;
    private TwoFactorAuthenticationListener listener;

    /**
     * Clears both inputs and shows the code panel while hiding the recovery-key panel, which is
     * the same state the back arrow restores.
     */
    public void resetInputs() {
        etCode.setText("");
        etRecoveryKey.setText("");
        vCode.setVisibility(VISIBLE);
        vRecoveryKey.setVisibility(GONE);
    }


    /**
     * Each callback carries the view's signInFrom field unchanged, next to the submitted text
     * where there is one.
     */
    public interface TwoFactorAuthenticationListener {
        void onCodeSubmitted(String code, SignInFrom signInFrom);

        void onRecoveryKeySubmitted(String recoveryKey, SignInFrom signInFrom);

        void onBackToSignIn(SignInFrom signInFrom);
    }

    public void setTwoFactorAuthenticationListener(TwoFactorAuthenticationListener listener) {
        this.listener = listener;
    }

    public TwoFactorAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_two_factor_authentication, this, true);
        // Bind before the findViewById lookups and setupListeners, since ivBack, vCode,
        // vRecoveryKey and the info labels used there are the ButterKnife fields.
        ButterKnife.bind(this);

        tvCanNotUseYourPhone = findViewById(R.id.v_two_factor_authentication_code_tv_can_not_use_your_phone);
        tvCodeSignIn = findViewById(R.id.v_two_factor_authentication_code_tv_sign_in);
        tvRecoverySignIn = findViewById(R.id.v_two_factor_authentication_recovery_key_tv_sign_in);
        tvRecoveryKeyInfo = findViewById(R.id.v_two_factor_authentication_recovery_key_tv_recovery_key);
        tvBackToSignIn = findViewById(R.id.v_two_factor_authentication_recovery_key_tv_back_to_sign_in);
        etCode = findViewById(R.id.v_two_factor_authentication_code_et_code);
        etRecoveryKey = findViewById(R.id.v_two_factor_authentication_recovery_key_et_recovery_key);
        // The text ends in two spaces, giving a length of 71; the span from index 70 to 71
        // replaces the last space with the info icon, leaving one space between the period and the
        // icon.
        SpannableStringBuilder ssb = new SpannableStringBuilder("If you can't use your phone, log in with your emergency recovery key.  ");
        ssb.setSpan(new ImageSpan(context, R.drawable.ic_two_factor_auth_info), 70, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRecoveryKeyInfo.setText(ssb);
        setupListeners();
    }

    private void setupListeners() {
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps from the recovery-key panel to the code panel; only from the code
                // panel does it leave the screen through onBackToSignIn.
                if (vRecoveryKey.getVisibility() == VISIBLE) {
                    vCode.setVisibility(VISIBLE);
                    vRecoveryKey.setVisibility(GONE);
                } else {
                    if (listener != null)
                        listener.onBackToSignIn(signInFrom);
                }
            }
        });
        tvCanNotUseYourPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any partly typed code before switching, so going back shows an empty code
                // field.
                etCode.setText("");
                vCode.setVisibility(GONE);
                vRecoveryKey.setVisibility(VISIBLE);
            }
        });
        tvRecoverySignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trimming, input made only of spaces counts as empty and shows the
                // toast instead of reaching the listener; for example '  ab12 ' is submitted as
                // 'ab12'.
                String recoveryKey = etRecoveryKey.getText().toString().trim();
                if (!recoveryKey.equals("")) {
                    if (listener != null)
                        listener.onRecoveryKeySubmitted(recoveryKey, signInFrom);
                } else
                    Toast.makeText(getContext(), "Enter recovery key", Toast.LENGTH_LONG).show();
            }
        });
        tvCodeSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code follows the same rule as the recovery key: it is trimmed and sent only
                // when non-empty.
                String code = etCode.getText().toString().trim();
                if (!code.equals("")) {
                    if (listener != null)
                        listener.onCodeSubmitted(code, signInFrom);
                } else
                    Toast.makeText(getContext(), "Enter auth code", Toast.LENGTH_LONG).show();
            }
        });
        // Unlike the back arrow, this goes straight to onBackToSignIn without first returning to
        // the code panel.
        tvBackToSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBackToSignIn(signInFrom);
            }
        });
        tvVerificationCodeInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog("Message", "Open the verification app on your phone to get your verification code.");
            }
        });
        tvRecoveryKeyInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog("Message", "We asked you to save your emergency recovery key when you enabled two-step verification. You might have saved it in a local file or printed it out.");
            }
        });
        tvCantFindRecoveryKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog("Message", "Please request your system admin to generate a new backup key for you.");
            }
        });
    }

    /**
     * Builds a cancelable dialog whose single Ok button only cancels it; it uses the view's
     * context, which for the androidx AlertDialog needs an AppCompat theme.
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Measurement is unchanged from RelativeLayout; the override only logs both incoming specs at
     * debug level through Timber.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Timber.d("Measure Spec Width:" + MeasureSpec.toString(widthMeasureSpec));
        Timber.d("Measure Spec Height :" + MeasureSpec.toString(heightMeasureSpec));
    }
}
