/*
 * Sets or clears a tooltip on a View. From API 26 it hands the text to p.n1_2.a. On older levels
 * it first calls p.p1_2.b(null) when the static m0 instance has X equal to the view, then either
 * clears the view's handlers or creates a new p.p1_2.
 */
package app.textrecognition;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public abstract class ViewTooltipCompat {
    public static void setTooltipText(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            p.n1_2.a(view, charSequence);
            return;
        }
        p.p1_2 tooltipPopup = p.p1_2.m0;
        if (tooltipPopup != null && tooltipPopup.X == view) {
            p.p1_2.b(null);
        }
        // Null or empty text also calls a() on the static n0 instance when its X is this view,
        // then removes long-click and hover handling.
        if (TextUtils.isEmpty(charSequence)) {
            p.p1_2 tooltipPopup2 = p.p1_2.n0;
            if (tooltipPopup2 != null && tooltipPopup2.X == view) {
                tooltipPopup2.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // The new instance is not stored here.
        new p.p1_2(view, charSequence);
    }
}
