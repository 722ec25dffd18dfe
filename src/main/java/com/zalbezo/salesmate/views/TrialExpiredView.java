/*
 * Shows a trial-expired panel with two actions, both of which go through the host activity:
 * contact-sales opens a web page with an ACTION_VIEW intent, and log-out calls logout() and hides
 * this view. setActivity must be called before either button is tapped, because both click
 * handlers use the activity field.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.activities.MainActivity;
import com.garlevia.uicomponents.base.BaseActivity;

public class TrialExpiredView extends LinearLayout {


    @BindView(R.id.f_trial_expired_btn_contact_sales)
    AppTextView btnContactSales;
    @BindView(R.id.f_trial_expired_tv_logout)
    AppTextView btnLogOut;
    private Context context;
    private MainActivity activity;

    public TrialExpiredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_trial_expired, this, true);
        // Binding must follow the inflate so the two annotated fields find their views, and must
        // come before setupListeners, which dereferences them.
        ButterKnife.bind(this);
        setupListeners();
    }

    public void setActivity(BaseActivity activity) {
        // The cast requires a MainActivity; any other BaseActivity throws ClassCastException here.
        this.activity = (MainActivity) activity;
    }

    private void setupListeners() {
        btnContactSales.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to launch the intent, such as no app being able to open the link, is
                // swallowed, so the tap does nothing.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.crm-vendor.example/hc/en-us/requests/new"));
                    activity.startActivity(browserIntent);
                } catch (Exception ignored) {
                }
            }
        });
        btnLogOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.logout();
                setVisibility(View.GONE);
            }
        });
    }
}
