/*
 * Inflates the toolbar dropdown layout into itself and exposes its title text view through
 * getTitle.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalbezo.salesmate.R;

public class ToolbarDropdownView extends LinearLayout {
    AppTextView title;

    public ToolbarDropdownView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this layout, so findViewById below finds the
        // title.
        mInflater.inflate(R.layout.v_toolbar_dropdown, this, true);
        title = (AppTextView) findViewById(R.id.v_toolbar_dropdown_title);
    }

    public AppTextView getTitle() {
        return title;
    }
}
