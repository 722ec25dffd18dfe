/*
 * Computes three scrollbar figures from two child views behind one shared guard: each returns 0
 * when layoutManager.v() or state.b() is 0 or either child is null. Without smoothScrollbar they
 * work in counts taken from M_2.E. With it they scale by a span, orientation.b(end) minus
 * orientation.e(start), divided by the number of positions the two children cover.
 */
package app.ui.helpers;

import android.view.View;

import E2.M_2;
import E2.a0_2;
import E2.z_2;

public abstract class ScrollComputations {
    public static int computeScrollExtent(a0_2 state, z_2 orientation, View startChild, View endChild, M_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return (Math.abs(M_2.E(startChild) - M_2.E(endChild)) + 1);
        }
        return Math.min(orientation.l(), orientation.b(endChild) - orientation.e(startChild));
    }

    public static int computeScrollOffset(a0_2 state, z_2 orientation, View startChild, View endChild, M_2 layoutManager, boolean smoothScrollbar, boolean reverseLayout) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int itemsBefore = Math.max(0, Math.min(M_2.E(startChild), M_2.E(endChild)));
        if (reverseLayout) {
            // In reverse, b() of 20 with M_2.E values 5 and 9 gives 20 - 9 - 1 = 10 before.
            itemsBefore = Math.max(0, (state.b() - Math.max(M_2.E(startChild), M_2.E(endChild))) - 1);
        }
        if (!smoothScrollbar) {
            return itemsBefore;
        }
        // Example: a span of 400 over values 5 and 9 (5 positions) is 80 per position; with 10
        // before and k() minus e(start) equal to 30, the result is 830.
        return Math.round((itemsBefore * ((float) Math.abs(orientation.b(endChild) - orientation.e(startChild)) / (Math.abs(M_2.E(startChild) - M_2.E(endChild)) + 1))) + (orientation.k() - orientation.e(startChild)));
    }

    public static int computeScrollRange(a0_2 state, z_2 orientation, View startChild, View endChild, M_2 layoutManager, boolean smoothScrollbar) {
        if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.b();
        }
        // The same 80 per position times a b() of 20 gives 1600; the cast truncates any fraction.
        return (int) ((float) (orientation.b(endChild) - orientation.e(startChild)) / (Math.abs(M_2.E(startChild) - M_2.E(endChild)) + 1) * state.b());
    }
}
