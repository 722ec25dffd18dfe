package com.zalbezo.salesmate.fragments.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * stages, and the tapped stage name reaches the replacement server (G5); the same from the detail's
 * stage bar (G14).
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

    /** G14: the detail's stage bar offers the stages; the tapped one reaches the server and shows on the detail. */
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
