package com.zalbezo.salesmate.fragments.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.core.AppPreferences;

import org.junit.Test;

import java.util.List;

/**
 * The deals board as the user opens it from the side menu: the pipeline's stage pages with the
 * seeded deals, and a tapped deal card opening that deal's detail.
 */
public class DealsBoardTest extends SignedInTest {
    @Test
    public void boardShowsSeededDealAndOpensItsDetail() throws Exception {
        MainActivity activity = Screens.signIn();
        String dealModuleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
        settle(() -> drawerItem(activity.getSideMenuView(), dealModuleId) != null, 5000);
        drawerItem(activity.getSideMenuView(), dealModuleId).performClick();
        settle(() -> shown(activity, R.id.r_deal_rl_main), 30000);
        List<String> board = screen(activity, "deals_board");
        assertNotNull("the deals board shows", top(activity, DealsFragment.class));
        assertTrue("the first stage page shows its seeded deal", board.contains("Qualified") && board.contains("Globex pilot"));

        activity.findViewById(R.id.r_deal_rl_main).performClick();
        settle(() -> shown(activity, R.id.f_deal_details_tv_title)
                && ((TextView) activity.findViewById(R.id.f_deal_details_tv_title)).getText().length() > 0, 20000);
        List<String> detail = screen(activity, "deal_detail");
        assertNotNull("the deal detail opens", top(activity, DealDetailFragment.class));
        assertEquals("Globex pilot", ((TextView) activity.findViewById(R.id.f_deal_details_tv_title)).getText().toString());
        assertTrue("the detail shows the deal's stage and its info", detail.contains("Qualified") && detail.contains("Pipeline"));
    }
}
