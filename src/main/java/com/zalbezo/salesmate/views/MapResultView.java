package com.zalbezo.salesmate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar over the map that says how many records the map shows, e.g. "12 Contacts"; tapping it
 * opens the list of results (the screen sets the click listener).
 */
public class MapResultView extends LinearLayout {

    private TextView tvResults;
    private int resultCount;

    public MapResultView(Context context) {
        this(context, null);
    }

    public MapResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tvResults = new TextView(context);
        addView(tvResults);
        setClickable(true);
    }

    /**
     * The count of records on the map and the text that describes them.
     */
    public void setResults(int count, String text) {
        this.resultCount = count;
        tvResults.setText(text);
    }

    public int getResultCount() {
        return resultCount;
    }
}
