/*
 * Shows one selectable option row: a title, plus a check mark that is visible only while the
 * option is checked. The constructor reads the title and initial checked state from XML attributes
 * before inflating, so bindData can apply both as soon as the child views are bound.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.R;

public class OutgoingCallOptionView extends LinearLayout {
    private boolean selected;
    @BindView(R.id.v_outgoing_call_option_tv_text)
    AppTextView tvTitle;
    @BindView(R.id.v_outgoing_call_option_iv_check)
    AppCompatImageView ivCheckMark;
    /**
     * ta.getString returns null when the title attribute is absent, and that null replaces this
     * empty default.
     */
    private String text = "";

    public OutgoingCallOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_outgoing_call_option, this, true);
        ButterKnife.bind(this);
        bindData();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OutgoingCallOptionView);
        try {
            // index 1: initial selected state, index 0: title text
            selected = ta.getBoolean(1, false);
            text = ta.getString(0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if a read throws.
            ta.recycle();
        }
    }

    private void bindData() {
        tvTitle.setText(text);
        setChecked(selected);
    }

    /**
     * Keeps the selected flag and the check-mark visibility in step. GONE also frees the space the
     * mark takes in the row.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            selected = true;
            ivCheckMark.setVisibility(VISIBLE);
        } else {
            selected = false;
            ivCheckMark.setVisibility(GONE);
        }
    }

    /**
     * Reports the flag kept by setChecked rather than the framework's own selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }
}
