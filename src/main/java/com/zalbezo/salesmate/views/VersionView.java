/*
 * The whole layout is built in code in the constructor, and the view starts hidden, so the host
 * must set the texts and make the view visible itself. The update button runs openStore, which
 * calls the listener's onClearSession before it launches the store. The later button hides the
 * view and then calls onDismiss. setForceUpdate changes only the later button. Both callbacks are
 * skipped while no listener is set.
 */
package com.zalbezo.salesmate.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbezo.salesmate.R;

/**
 * Tells the user that a newer version of the app is out, with a button that opens the app's store
 * page. Unless the update is forced, a second button dismisses the message. Opening the store
 * first tells the listener to clear the session, so the new version starts with a fresh login.
 */
public class VersionView extends LinearLayout {

    private TextView tvAppName;
    private TextView tvMessage;
    private Button btnLater;
    private boolean forceUpdate;
    private VersionViewListener versionViewListener;

    public VersionView(Context context) {
        this(context, null);
    }

    public VersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp converted to pixels by the screen density; for example, a density of 2.0 gives 48
        // px of padding on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        tvAppName = new TextView(getContext());
        tvAppName.setGravity(Gravity.CENTER);
        // setTextSize(float) reads this value in scaled pixels, so 20 follows the user's font size
        // setting.
        tvAppName.setTextSize(20);
        addView(tvAppName);

        tvMessage = new TextView(getContext());
        tvMessage.setGravity(Gravity.CENTER);
        addView(tvMessage);

        Button btnUpdate = new Button(getContext());
        btnUpdate.setText(R.string.v_version_update);
        btnUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        addView(btnUpdate);

        btnLater = new Button(getContext());
        btnLater.setText(R.string.v_version_later);
        btnLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides itself before the callback runs, so the listener finds it already
                // gone.
                setVisibility(GONE);
                if (versionViewListener != null) {
                    versionViewListener.onDismiss();
                }
            }
        });
        addView(btnLater);

        setVisibility(GONE);
    }

    private void openStore() {
        if (versionViewListener != null) {
            // The session is cleared first, before either store link is tried, so it is gone even
            // if the launch that follows does not succeed.
            versionViewListener.onClearSession();
        }
        String packageName = getContext().getPackageName();
        // The store app's market scheme is tried first. FLAG_ACTIVITY_NEW_TASK is added because
        // the view's context may not be an activity.
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same package page is opened over https by
            // whatever app handles web links.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void setAppName(String appName) {
        tvAppName.setText(appName);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * A forced update has no way to dismiss the message.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // Only the later button changes here; the flag itself is kept so that isForceUpdate can
        // report it.
        btnLater.setVisibility(forceUpdate ? GONE : VISIBLE);
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setVersionViewListener(VersionViewListener versionViewListener) {
        this.versionViewListener = versionViewListener;
    }

    public interface VersionViewListener {
        void onClearSession();

        void onDismiss();
    }
}
