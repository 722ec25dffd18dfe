package com.zalbezo.salesmate.fragments.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.find;
import static com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.tap;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;
import com.zalbezo.salesmate.dialogs.fragments.StageListBottomSheetDialogFragment;

import org.junit.Test;

/**
 * Moving a deal to another stage: a long press on the board's deal card offers the pipeline's
 * stages, and the tapped stage name reaches the replacement server; the same from the detail's
 * stage bar.
 */
public class DealStageMoveTest extends SignedInTest {
    @Test
    public void longPressMovesDealToTappedStage() throws Exception {
        MainActivity activity = Screens.signIn();
        String dealModuleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
        settle(() -> drawerItem(activity.getSideMenuView(), dealModuleId) != null, 5000);
        drawerItem(activity.getSideMenuView(), dealModuleId).performClick();
        settle(() -> globexRow(activity.getWindow().getDecorView()) != null, 30000);

        // The seeded "Globex pilot" (Qualified): its board row, whichever stage page the board built first.
        globexRow(activity.getWindow().getDecorView()).performLongClick();
        settle(() -> dialog(activity, StageListBottomSheetDialogFragment.class) != null
                && find(dialog(activity, StageListBottomSheetDialogFragment.class).getView(), "Proposal") != null, 10000);
        StageListBottomSheetDialogFragment stages = dialog(activity, StageListBottomSheetDialogFragment.class);
        assertNotNull("the stage list opens", stages);
        tap(stages.getView(), "Proposal");
        settle(() -> "Proposal".equals(server.store().find("deals", "302").get("stage").getAsString()), 10000);
        assertEquals("Proposal", server.store().find("deals", "302").get("stage").getAsString());
    }

    /** A long press held and lifted on a board card offers the stages and does not also open the deal. */
    @Test
    public void longPressDoesNotAlsoOpenTheDeal() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Deals");
        settle(() -> globexRow(activity.getWindow().getDecorView()) != null, 30000);
        android.view.View row = globexRow(activity.getWindow().getDecorView());
        touch(row, android.view.MotionEvent.ACTION_DOWN);
        Screens.elapse(() -> dialog(activity, StageListBottomSheetDialogFragment.class) != null, 10000);
        assertNotNull("the long press offers the stages", dialog(activity, StageListBottomSheetDialogFragment.class));
        touch(row, android.view.MotionEvent.ACTION_UP);
        Screens.elapse(() -> top(activity, DealDetailFragment.class) != null, 2000);
        assertNull("lifting the finger does not open the deal", top(activity, DealDetailFragment.class));
    }

    /** A deal moved by the sheet moves back by it to its old stage, on the server and the board. */
    @Test
    public void movedDealMovesBackToItsOldStage() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Deals");
        settle(() -> globexRow(activity.getWindow().getDecorView()) != null, 30000);
        // The Sales pipeline's pages: 0 Qualified, 1 Proposal.
        moveBySheet(activity, 0, "Proposal");
        settle(() -> "Proposal".equals(server.store().find("deals", "302").get("stage").getAsString()) && globexRow(page(activity, 1)) != null, 10000);
        moveBySheet(activity, 1, "Qualified");
        settle(() -> "Qualified".equals(server.store().find("deals", "302").get("stage").getAsString()) && globexRow(page(activity, 0)) != null, 10000);
        assertEquals("the move back reaches the server", "Qualified", server.store().find("deals", "302").get("stage").getAsString());
        assertNotNull("the card is back on the Qualified page", globexRow(page(activity, 0)));
    }

    /** Shows the board's page, long-presses Globex pilot on it and taps the stage in the sheet. */
    private static void moveBySheet(MainActivity activity, int page, String stage) throws Exception {
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_deals_viewpager)).setCurrentItem(page);
        settle(() -> false, 500);
        globexRow(page(activity, page)).performLongClick();
        settle(() -> dialog(activity, StageListBottomSheetDialogFragment.class) != null
                && find(dialog(activity, StageListBottomSheetDialogFragment.class).getView(), stage) != null, 10000);
        tap(dialog(activity, StageListBottomSheetDialogFragment.class).getView(), stage);
        settle(() -> dialog(activity, StageListBottomSheetDialogFragment.class) == null, 5000);
    }

    private static void touch(android.view.View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, view.getWidth() * 0.5f, view.getHeight() * 0.5f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view of the board's stage page. */
    private static android.view.View page(MainActivity activity, int page) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.f_deals_viewpager);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** The detail's stage bar offers the stages; the tapped one reaches the server and shows on the detail. */
    @Test
    public void stageBarOfTheDetailMovesTheDeal() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openDealDetail("302");
        settle(() -> top(activity, DealDetailFragment.class) != null && Screens.find("Globex pilot") != null, 10000);
        settle(() -> false, 1000);
        activity.findViewById(R.id.f_deal_detail_ll_stage).performClick();
        settle(() -> dialog(activity, StageListBottomSheetDialogFragment.class) != null
                && find(dialog(activity, StageListBottomSheetDialogFragment.class).getView(), "Proposal") != null, 10000);
        tap(dialog(activity, StageListBottomSheetDialogFragment.class).getView(), "Proposal");
        settle(() -> "Proposal".equals(server.store().find("deals", "302").get("stage").getAsString())
                && Screens.find("Proposal") != null, 10000);
        assertEquals("Proposal", server.store().find("deals", "302").get("stage").getAsString());
        assertNotNull("the detail shows the new stage", Screens.find("Proposal"));
    }

    /** The shown board row (r_deal_rl_main) that holds "Globex pilot", or null. */
    private static android.view.View globexRow(android.view.View view) {
        if (view.getId() == R.id.r_deal_rl_main && view.isShown() && find(view, "Globex pilot") != null) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View row = globexRow(((android.view.ViewGroup) view).getChildAt(i));
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}
