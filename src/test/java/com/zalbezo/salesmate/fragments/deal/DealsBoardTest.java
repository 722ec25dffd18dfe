/*
 * Drives the deals screens through a signed-in MainActivity and checks both what shows and what
 * the test server's store holds afterwards. Each test signs in first, mostly through openBoard,
 * and then waits with settle on a view or text condition before it acts, since the screens fill in
 * only after their data arrives. The private helpers read the screen's texts in order, reach the
 * server's seed data by reflection so a test can add pipelines and fields before sign-in, and open
 * the board from the side menu. Seeded deal 302 is the board's "Globex pilot", and the clone,
 * delete and sort tests build on it.
 */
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
import com.zalbezo.salesmate.fragments.deal.AddDealFragment;

import org.junit.Test;

import java.util.List;

/**
 * Deals: the board as the user opens it from the side menu, with the pipeline's
 * stage pages and a tapped deal card opening that deal's detail; search, clone, delete and reopen; sort and
 * pipeline switch; the side menu again after Add deal.
 */
public class DealsBoardTest extends SignedInTest {
    /**
     * Opens the board the way a user does, through the drawer entry keyed by the Deal module's id,
     * instead of through openBoard's menu helper.
     */
    @Test
    public void boardShowsSeededDealAndOpensItsDetail() throws Exception {
        MainActivity activity = Screens.signIn();
        // Drawer items are looked up by module id, so the id is taken from the Deal module that
        // AppPreferences holds.
        String dealModuleId = AppPreferences.getInstance().getModuleByName("Deal").getId();
        // The drawer may fill in after sign-in returns, so the item is awaited first; clicking it
        // without the wait would fail on a null item.
        settle(() -> drawerItem(activity.getSideMenuView(), dealModuleId) != null, 5000);
        drawerItem(activity.getSideMenuView(), dealModuleId).performClick();
        // Waits up to 30 seconds for both a deal row and the seeded title, so the texts read below
        // come from a loaded stage page.
        settle(() -> shown(activity, R.id.r_deal_rl_main) && Screens.find("Globex pilot") != null, 30000);
        // screen returns the texts on screen under the given name, and the assertions search that
        // list.
        List<String> board = screen(activity, "deals_board");
        assertNotNull("the deals board shows", top(activity, DealsFragment.class));
        assertTrue("the first stage page shows its seeded deal", board.contains("Qualified") && board.contains("Globex pilot"));

        // findViewById returns the first deal row in the hierarchy, which the asserts below expect
        // to be the Globex pilot card.
        activity.findViewById(R.id.r_deal_rl_main).performClick();
        // The title view can exist before the deal loads, so the wait also needs non-empty text
        // before the title is compared.
        settle(() -> shown(activity, R.id.f_deal_details_tv_title)
                && ((TextView) activity.findViewById(R.id.f_deal_details_tv_title)).getText().length() > 0, 20000);
        List<String> detail = screen(activity, "deal_detail");
        assertNotNull("the deal detail opens", top(activity, DealDetailFragment.class));
        assertEquals("Globex pilot", ((TextView) activity.findViewById(R.id.f_deal_details_tv_title)).getText().toString());
        assertTrue("the detail shows the deal's stage and its info", detail.contains("Qualified") && detail.contains("Pipeline"));
    }

    /** The board's search finds a deal by its title and opens it. */
    @Test
    public void searchOpensDeal() throws Exception {
        MainActivity activity = openBoard();
        activity.findViewById(R.id.f_deals_tv_search).performClick();
        // A pause of at most half a second while the search opens; the next wait is the one that
        // checks for its field.
        settle(() -> Screens.find("Acme renewal") == null && activity.getSupportFragmentManager().getFragments().size() > 0, 500);
        settle(() -> Screens.view(R.id.df_deal_search_et_search) != null, 5000);
        // "Acme" is only part of the title, yet the result row must show "Acme renewal" within ten
        // seconds.
        Screens.editText(Screens.view(R.id.df_deal_search_et_search)).setText("Acme");
        assertTrue(Screens.waitFor("Acme renewal", 10000));
        Screens.tap("Acme renewal");
        settle(() -> top(activity, DealDetailFragment.class) != null, 10000);
        assertNotNull(top(activity, DealDetailFragment.class));
    }

    /** Clone saves a copy of the open deal; Delete (confirmed) deletes it on the server. */
    @Test
    public void cloneAndDelete() throws Exception {
        MainActivity activity = openBoard();
        // Opens the first deal row, which the id checks below treat as deal 302.
        activity.findViewById(R.id.r_deal_rl_main).performClick();
        // "Pipeline" shows only once the detail's info has loaded, so the toolbar menu is not used
        // before then.
        settle(() -> top(activity, DealDetailFragment.class) != null && Screens.find("Pipeline") != null, 20000);
        // performIdentifierAction runs the menu item's handler as a tap would, without showing the
        // menu.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_deal_details_menu_clone, 0);
        settle(() -> Screens.find("Globex pilot") != null && top(activity, AddDealFragment.class) != null, 10000);
        assertNotNull("the add form opens filled from the deal", top(activity, AddDealFragment.class));
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_deal_menu_save, 0);
        // Waits until the record that Records.withField returns for the title has an id other than
        // 302, the original, so a copy that has not yet reached the server keeps the test waiting.
        settle(() -> crmserver.Records.withField(server, "deals", "title", "Globex pilot") != null
                && !"302".equals(crmserver.Records.withField(server, "deals", "title", "Globex pilot").get("id").getAsString()), 10000);
        com.google.gson.JsonObject copy = null;
        // Scans every deal for the title with any id except 302; there is no break, so the last
        // such record is the one kept.
        for (com.google.gson.JsonObject deal : crmserver.Records.all(server, "deals")) {
            if ("Globex pilot".equals(deal.get("title").getAsString()) && deal.get("id").getAsLong() != 302) {
                copy = deal;
            }
        }
        assertNotNull("a new deal with the copied title", copy);

        // Back leaves the add form and returns to the original deal's detail, which the delete
        // then acts on.
        activity.onBackPressed();
        settle(() -> top(activity, DealDetailFragment.class) != null, 5000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_deal_details_menu_delete, 0);
        // Confirms the delete dialog; the server record only changes after this tap.
        Screens.tap("Yes");
        // Delete marks the record with isDeleted 1 instead of removing it, so find still returns
        // it for the check.
        settle(() -> server.store().find("deals", "302").get("isDeleted").getAsInt() == 1, 10000);
        assertEquals(1, server.store().find("deals", "302").get("isDeleted").getAsInt());
    }

    /** A won deal (opened by its link) reopens. */
    @Test
    public void reopenWonDeal() throws Exception {
        // Signs in first so that the activity started from the link below begins signed in; the
        // activity returned here is not used.
        Screens.signIn();
        // Starts a second MainActivity with a view intent whose path ends in deal id 303, so the
        // app opens that deal's detail straight from the link.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://demo.crm-app.example/app/deals/view/303"))).setup().get();
        Screens.elapse(() -> shown(activity, R.id.f_deal_details_btn_reopen), 20000);
        activity.findViewById(R.id.f_deal_details_btn_reopen).performClick();
        // Reopen must set the server record's status to Open.
        settle(() -> "Open".equals(server.store().find("deals", "303").get("status").getAsString()), 10000);
        assertEquals("Open", server.store().find("deals", "303").get("status").getAsString());
    }

    /** The board's sort (Title, descending) reorders a stage page; the toolbar's pipeline spinner rebuilds the board. */
    @Test
    public void sortAndSwitchPipeline() throws Exception {
        // Copies deal 302 as 9302 with a title that sorts after "Globex pilot", so the first stage
        // page holds two deals whose order a sort can flip.
        com.google.gson.JsonObject second = server.store().find("deals", "302").deepCopy();
        second.addProperty("id", 9302);
        second.addProperty("title", "Zeta alpha");
        second.addProperty("name", "Zeta alpha");
        server.store().list("deals").add(second);
        // A second copy is moved to pipeline Partners, stage Intro, so it shows only after the
        // pipeline switch.
        com.google.gson.JsonObject partner = second.deepCopy();
        partner.addProperty("id", 9303);
        partner.addProperty("title", "Partner referral");
        partner.addProperty("name", "Partner referral");
        partner.addProperty("pipeline", "Partners");
        partner.addProperty("stage", "Intro");
        server.store().list("deals").add(partner);
        // Adds the Partners pipeline with stages Intro and Signed to the server's seed, so the
        // toolbar spinner can offer it.
        seed().getAsJsonArray("pipelines").add(com.google.gson.JsonParser.parseString(
                "{\"pipeline\":\"Partners\",\"stages\":[{\"stage\":\"Intro\",\"sortOrder\":1},{\"stage\":\"Signed\",\"sortOrder\":2}]}"));
        // The deal field named pipeline gets Partners among its values and a stage rule for each
        // pipeline; all of these changes come before openBoard signs in, so the app loads them
        // with the rest.
        for (com.google.gson.JsonElement field : seed().getAsJsonObject("fields").getAsJsonArray("deal")) {
            if (field.getAsJsonObject().get("fieldName").getAsString().equals("pipeline")) {
                field.getAsJsonObject().addProperty("fieldOptions", "{\"values\": [\"Sales\", \"Partners\"], \"mappedDependency\": [{\"fieldName\": \"stage\", "
                        + "\"rules\": {\"Sales\": [\"Qualified\", \"Proposal\", \"Won\"], \"Partners\": [\"Intro\", \"Signed\"]}}]}");
            }
        }
        MainActivity activity = openBoard();
        settle(() -> Screens.find("Zeta alpha") != null, 10000);
        // Before any sort the two titles read in ascending order.
        assertTrue("ascending by title", order("Globex pilot", "Zeta alpha"));

        // The sort icon opens the sorting dialog, which FormDialogsTest.dialog then finds by its
        // class.
        activity.findViewById(R.id.v_filter_iv_sorting).performClick();
        settle(() -> com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog(activity,
                com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment.class) != null, 5000);
        android.view.View sort = com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.dialog(activity,
                com.zalbezo.salesmate.dialogs.fragments.moduleListSorting.SortingDialogFragment.class).getView();
        // Picks Descending and saves through the dialog's own toolbar menu.
        com.zalbezo.salesmate.dialogs.fragments.FormDialogsTest.tap(sort, "Descending");
        ((androidx.appcompat.widget.Toolbar) sort.findViewById(R.id.df_sorting_toolbar)).getMenu().performIdentifierAction(R.id.df_sorting_save, 0);
        // Waits for both titles on screen in the flipped order.
        settle(() -> Screens.find("Zeta alpha") != null && order("Zeta alpha", "Globex pilot"), 10000);
        screen(activity, "deals_sorted");
        assertTrue("descending by title", order("Zeta alpha", "Globex pilot"));

        // Searches the spinner's DealPipeline items for Partners and selects it, which rebuilds
        // the board for that pipeline.
        android.widget.Spinner pipelines = (android.widget.Spinner) Screens.view(R.id.v_toolbar_spinner);
        for (int i = 0; i < pipelines.getCount(); i++) {
            if (((com.zalbezo.salesmate.webservices.models.DealPipeline) pipelines.getItemAtPosition(i)).getPipeline().equals("Partners")) {
                pipelines.setSelection(i);
            }
        }
        settle(() -> Screens.find("Partner referral") != null, 15000);
        List<String> board = screen(activity, "deals_partners");
        assertTrue("the board shows the other pipeline's stage and deal", board.contains("Intro") && board.contains("Partner referral"));
        // The Sales deal must be gone, so the board no longer shows the old pipeline.
        assertTrue(Screens.find("Globex pilot") == null);
    }

    /** Add deal locks the side menu while it shows; after Back the board's menu button opens it. */
    @Test
    public void menuOpensAfterAddDeal() throws Exception {
        MainActivity activity = openBoard();
        // The floating button opens the Add deal form.
        activity.findViewById(R.id.f_deals_btn_floating_action).performClick();
        settle(() -> top(activity, AddDealFragment.class) != null, 10000);
        activity.onBackPressed();
        // Waits for the board to be back on top and the form gone before the menu button is used.
        settle(() -> top(activity, DealsFragment.class) != null && top(activity, AddDealFragment.class) == null, 5000);
        // With the form gone, the navigation button is the board's menu button again.
        menuButton(activity).performClick();
        settle(() -> activity.getSlideMenu().isOpen(), 3000);
        assertTrue("the side menu opens", activity.getSlideMenu().isOpen());
    }

    /** The toolbar's navigation button: the menu button of a board, the back arrow of a form. */
    public static android.view.View menuButton(MainActivity activity) {
        // Takes the toolbar's first ImageButton child as its navigation button, and throws
        // AssertionError when there is none.
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            if (activity.getToolbar().getChildAt(i) instanceof android.widget.ImageButton) {
                return activity.getToolbar().getChildAt(i);
            }
        }
        throw new AssertionError("the toolbar has no menu button");
    }

    /**
     * True only when first is on screen and comes before second in Screens.texts(). Example: texts
     * [Qualified, Globex pilot, Zeta alpha] give 1 < 2, so true; if second is missing its indexOf
     * is -1 and the result is false.
     */
    private static boolean order(String first, String second) {
        List<String> texts = Screens.texts();
        return texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second);
    }

    /**
     * Reads the private seed field of crmserver.DataStore from server.store() by reflection;
     * Field.get returns the object itself, so changes made through it change the server's seed.
     */
    private static com.google.gson.JsonObject seed() throws Exception {
        java.lang.reflect.Field seed = crmserver.DataStore.class.getDeclaredField("seed");
        seed.setAccessible(true);
        return (com.google.gson.JsonObject) seed.get(server.store());
    }

    /**
     * Signs in, opens Deals from the side menu by name and waits up to 30 seconds for a deal row,
     * so callers start on a loaded board.
     */
    private static MainActivity openBoard() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Deals");
        settle(() -> shown(activity, R.id.r_deal_rl_main), 30000);
        return activity;
    }
}
