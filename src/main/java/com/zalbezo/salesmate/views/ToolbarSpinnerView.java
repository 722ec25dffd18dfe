/*
 * Inflates the toolbar spinner layout into itself and exposes the spinner it holds through
 * getSpinner.
 */
package com.zalbezo.salesmate.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zalbezo.salesmate.R;

public class ToolbarSpinnerView extends LinearLayout {
    AppCompatSpinner spinner;

    public ToolbarSpinnerView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this layout, so findViewById below finds the
        // spinner within it.
        mInflater.inflate(R.layout.v_toolbar_spinner, this, true);
        spinner = (AppCompatSpinner) findViewById(R.id.v_toolbar_spinner);
    }

    public AppCompatSpinner getSpinner() {
        return spinner;
    }
}
