package com.garlevia.uicomponents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.garlevia.uicomponents.state.ErrorType;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for a screen's content while it loads or after loading failed: a spinner, or an error
 * message with a retry button. While loading or showing an error, the sibling views in the same
 * parent (the screen's content) are hidden, and showContent brings them back as they were.
 * showProgress only shows the spinner and leaves the content visible.
 */
public class ContentLoadErrorView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView tvErrorMessage;
    private Button btnErrorRetry;
    private RetryListener retryListener;
    private ActionCallback actionCallback;
    private final Map<View, Integer> hiddenSiblings = new HashMap<>();

    public ContentLoadErrorView(Context context) {
        super(context);
        initViews();
    }

    public ContentLoadErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvErrorMessage = new TextView(getContext());
        tvErrorMessage.setGravity(Gravity.CENTER);
        addView(tvErrorMessage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnErrorRetry = new Button(getContext());
        btnErrorRetry.setText(R.string.retry);
        btnErrorRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });
        addView(btnErrorRetry, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
    }

    // The callback of showError(String, ActionCallback) wins over the retry listener; either is
    // called once per click and the content comes back first.
    private void onRetryClicked() {
        ActionCallback callback = actionCallback;
        RetryListener listener = retryListener;
        showContent();
        if (callback != null) {
            callback.onAction();
        } else if (listener != null) {
            listener.onRetry();
        }
    }

    public Button getBtnErrorRetry() {
        return btnErrorRetry;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        hideContent();
        progressBar.setVisibility(VISIBLE);
        tvErrorMessage.setVisibility(GONE);
        btnErrorRetry.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Shows the message for the error type, with the retry button calling the retry listener.
     */
    public void showError(ErrorType errorType) {
        actionCallback = null;
        showErrorMessage(getContext().getString(messageFor(errorType)));
    }

    /**
     * Shows the message, with the retry button calling the callback.
     */
    public void showError(String message, ActionCallback callback) {
        actionCallback = callback;
        showErrorMessage(message);
    }

    private void showErrorMessage(String message) {
        hideContent();
        progressBar.setVisibility(GONE);
        tvErrorMessage.setText(message);
        tvErrorMessage.setVisibility(VISIBLE);
        btnErrorRetry.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private int messageFor(ErrorType errorType) {
        if (errorType == null) {
            return R.string.something_went_wrong;
        }
        switch (errorType) {
            case INTERNET_NOT_AVAILABLE:
                return R.string.internet_not_available;
            case MAINTENANCE:
                return R.string.under_maintainance;
            default:
                return R.string.something_went_wrong;
        }
    }

    public void showContent() {
        actionCallback = null;
        setVisibility(GONE);
        for (Map.Entry<View, Integer> entry : hiddenSiblings.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenSiblings.clear();
    }

    /**
     * A spinner over the content, which stays visible; hideProgress takes it away.
     */
    public void showProgress() {
        // The content that a loading state hid is shown again under the spinner.
        for (Map.Entry<View, Integer> entry : hiddenSiblings.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenSiblings.clear();
        progressBar.setVisibility(VISIBLE);
        tvErrorMessage.setVisibility(GONE);
        btnErrorRetry.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        // Hidden only when it is not standing in for the content (loading or error).
        if (hiddenSiblings.isEmpty()) {
            setVisibility(GONE);
        }
    }

    private void hideContent() {
        if (!(getParent() instanceof ViewGroup) || !hiddenSiblings.isEmpty()) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != this && child.getVisibility() != GONE) {
                hiddenSiblings.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
    }

    public interface ActionCallback {
        void onAction();
    }

    /**
     * The names that callers give the action callback.
     */
    public interface ActionListener extends ActionCallback {
    }

    public interface OnActionListener extends ActionCallback {
    }

    public interface OnRetryClickListener extends ActionCallback {
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface BackListener {
        void onBack();
    }
}
