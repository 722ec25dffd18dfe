/*
 * Shows a retry button: show makes the view visible and stores the listener that a tap will
 * notify, and hide sets it to GONE. A tap with a listener only calls onRetry and leaves the view
 * visible; with no listener, the view hides itself.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class RetryView extends RelativeLayout {
    @BindView(R.id.v_retry_btn_error_retry)
    AppButton btnRetry;

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Replaced on each show call; show(null) turns the button into a plain dismiss.
     */
    private RetryListener listener;

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_retry, this, true);
        ButterKnife.bind(this);
        setupRetryButton();
    }

    private void setupRetryButton() {
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRetry();
                else hide();
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(RetryListener listener) {
        setVisibility(VISIBLE);
        this.listener = listener;
    }
}
