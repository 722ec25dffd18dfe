/*
 * Labelled row view whose title text and colour come from XML attributes. The constructor reads
 * them before init, because init inflates the layout and copies the text and colour into the bound
 * title.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbezo.salesmate.AppResources;
import com.zalbezo.salesmate.R;

public class ActionView extends RelativeLayout {

    private Context     context;

    @BindView(R.id.v_action_tv_title)
    AppTextView tvTitle;

    private String text     = "";

    private int textColor;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.styleableAttrs006);
        try {
            // Index 0 is the text and 1 the colour in the styleable array; a missing text
            // attribute yields null, replacing the empty default.
            text = a.getString(0);
            textColor = a.getColor(1, getResources().getColor(R.color.app_text_color_dark));
        } finally {
            a.recycle();
        }
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.v_action, this, true);
        ButterKnife.bind(this);
        tvTitle.setText(text);
        tvTitle.setTextColor(textColor);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        tvTitle.setText(text);
    }

    /**
     * Changes the title only; textColor keeps its attribute value.
     */
    public void setTextColor(int color) {
        tvTitle.setTextColor(color);
    }
}
