/*
 * Custom RelativeLayout that inflates a single-sign-on form: a spinner of domain suffixes, a text
 * field for the part typed before the suffix, and a sign-in label. Choosing a spinner item copies
 * its text into the field's suffix display. Tapping sign-in either flags an empty field with an
 * error, or joins the typed text with the selected spinner item and passes the result to the
 * registered SignInOperationListener. Views are bound and listeners wired during construction, and
 * the field's hint colour follows whether it holds any non-blank text.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.tobiasschuerg.prefixsuffix.PrefixSuffixEditText;

public class SSOLoginView extends RelativeLayout {

    /**
     * Receives the joined sign-in string; it may stay null, in which case a valid tap does
     * nothing.
     */
    private SignInOperationListener signInOperationListener;

    @BindView(R.id.v_sso_login_sp_domain)
    AppCompatSpinner spDomain;
    @BindView(R.id.v_sso_login_et_email)
    PrefixSuffixEditText etDomain;
    @BindView(R.id.v_sso_login_tv_sign_in)
    AppTextView tvSSoSignIn;
    private Context context;

    /**
     * Runs the normal measure pass, then only logs the incoming width and height specs through
     * Timber; the measured size is not changed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        timber.log.Timber.d("Measure Spec Width:" + MeasureSpec.toString(widthMeasureSpec));
        timber.log.Timber.d("Measure Spec Height :" + MeasureSpec.toString(heightMeasureSpec));
    }

    /**
     * Inflation, binding and listener setup all run inside the constructor, so the bound fields
     * are non-null once construction returns.
     */
    public SSOLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setOnSignInOperationListener(SignInOperationListener signInOperationListener) {
        this.signInOperationListener = signInOperationListener;
    }

    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife.bind can
     * find the ids, and binding must come before setupListeners, which dereferences the bound
     * fields.
     */
    private void initView() {
        context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.v_sso_login, this, true);
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {
        spDomain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected item view is cast to TextView so it can be right-aligned; if the
                // cast fails or nothing is selected, the exception is swallowed and the suffix is
                // left unchanged.
                try {
                    ((TextView) view).setGravity(Gravity.END);
                    String selectedItem = spDomain.getSelectedItem().toString();
                    // The suffix is only shown by the field, and the click handler appends the
                    // spinner item itself rather than reading it back from the field.
                    etDomain.setSuffix(selectedItem);
                } catch (Exception e) {
                    // Do nothing
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvSSoSignIn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Whitespace-only input counts as empty: for example, "  " sets the
                // required-domain error and moves focus back to the field instead of calling the
                // listener.
                if (etDomain.getText().toString().trim().isEmpty()) {
                    etDomain.setError(getContext().getString(R.string.validation_domain_required));
                    etDomain.requestFocus();
                } else {
                    if (signInOperationListener != null) {
                        // The untrimmed typed text is concatenated with the spinner item's string;
                        // for example, typing acme with .example.com selected yields
                        // acme.example.com.
                        String userInput = etDomain.getText().toString() + spDomain.getSelectedItem().toString();
                        signInOperationListener.onSignIn(userInput);
                    }
                }
            }
        });
        etDomain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text switches the hint colour to the dark text colour; an empty field
                // or one holding only spaces gets the sign-in hint colour back.
                if (s.toString().trim().length() > 0) {
                    etDomain.setHintTextColor(ContextCompat.getColor(getContext(), R.color.app_text_color_dark));
                } else {
                    etDomain.setHintTextColor(ContextCompat.getColor(getContext(), R.color.signin_edittext_hint_color));
                }
            }
        });
    }

    /**
     * Clears both the text and any validation error left by an earlier empty submit; the spinner
     * selection and its suffix are kept.
     */
    public void clearInput() {
        etDomain.setText("");
        etDomain.setError(null);
    }

    /**
     * Implemented by the host to receive the joined domain string when sign-in is tapped with
     * non-blank input.
     */
    public interface SignInOperationListener {
        void onSignIn(String domain);
    }
}
