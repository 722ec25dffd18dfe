/*
 * Drives the signed-in MainActivity through one deal's detail screen and checks each result in two
 * places: the text the screen shows, and the record in the test server's store that `server` (from
 * SignedInTest) exposes. Most tests start with openDeal, which signs in, opens a deal by id and
 * waits for its title. Actions are then sent through toolbar menu ids, view clicks or taps on
 * visible text. Each wait is a `settle` poll with a millisecond limit. The private helpers read
 * back the header title, the deal form, the stored products or a server URL.
 */
package com.zalbezo.salesmate.fragments.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.editText;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.top;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.dynaform.DynamicForm;
import com.zalbezo.salesmate.fragments.email.ComposeEmailFragment;
import com.zalbezo.salesmate.webservices.models.FileInfo;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The deal detail screen: an edit shows on the detail; its e-mail button opens the compose
 * screen addressed to the deal's contact; picked files upload; its "+" › Add Activity saves an
 * activity related to the deal (the task's relatedTo); products added from "+" and edited on the Products tab;
 * a teammate picked from the user lookup on the Related tab; error 5016 shows the maintenance
 * text; a clone's screen over the original's and a deal marked Won over another deal's screen.
 */
public class DealDetailTest extends SignedInTest {
    @Test
    public void editShowsOnTheDetail() throws Exception {
        // openDeal returns only once the header reads "Acme renewal", so the seeded deal 301 must
        // carry that title.
        MainActivity activity = openDeal("301", "Acme renewal");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_deal_details_menu_edit, 0);
        // Waits until the title widget serializes the stored title, so the form has been filled
        // before the test types over it.
        settle(() -> top(activity, EditDealFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null && "Acme renewal".equals(form(activity).getWidget("title").serialize()), 10000);
        // The condition never holds, so this only lets 2000 ms pass before typing.
        settle(() -> false, 2000);
        editText(form(activity).getWidget("title").getView()).setText("Acme renewal 2025");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_edit_deal_menu_save, 0);
        // Both parts are needed: the detail must be back on top, and its header must already show
        // the saved title rather than the old one.
        settle(() -> top(activity, DealDetailFragment.class) != null && "Acme renewal 2025".equals(title(activity)), 10000);
        screen(activity, "deal_edited");
        // Checks the save reached the store, not just the screen.
        assertEquals("Acme renewal 2025", server.store().find("deals", "301").get("title").getAsString());
        assertEquals("the header shows the saved title", "Acme renewal 2025", title(activity));
        // `menuLocked` is read straight from the activity; it must be false once the edit form has
        // closed.
        assertTrue("leaving the edit form unlocks the side menu", !activity.menuLocked);
    }

    @Test
    public void emailButtonAddressesTheContact() throws Exception {
        MainActivity activity = openDeal("302", "Globex pilot");
        activity.findViewById(R.id.f_deal_detail_ib_email).performClick();
        // The compose screen can be on top before its To field is filled, so the wait also
        // requires non-empty text.
        settle(() -> top(activity, ComposeEmailFragment.class) != null
                && activity.findViewById(R.id.f_compose_email_v_auto_complete_to) != null
                && ((TextView) activity.findViewById(R.id.f_compose_email_v_auto_complete_to)).getText().length() > 0, 10000);
        screen(activity, "deal_compose");
        String to = ((TextView) activity.findViewById(R.id.f_compose_email_v_auto_complete_to)).getText().toString();
        // startsWith tolerates any text the field holds after the address.
        assertTrue("the To field holds the contact's address: " + to, to.startsWith("bob@globex.example"));
    }

    @Test
    public void pickedFilesUpload() throws Exception {
        MainActivity activity = openDeal("302", "Globex pilot");
        // Written under target/ relative to the working directory; the 18-byte body is what
        // file.length() reports below.
        File file = new File("target/T13_scope.txt");
        Files.write(file.toPath(), "scope of the pilot".getBytes(StandardCharsets.UTF_8));
        FileInfo info = new FileInfo();
        info.setFileName("T13_scope.txt");
        info.setPath(file.getAbsolutePath());
        info.setFileSize(file.length());
        info.setMimeType("text/plain");
        // What the picker sheet hands back to the screen that asked for files.
        top(activity, DealDetailFragment.class).onActivityResult(1516, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_FILES", (Serializable) Arrays.asList(info)));
        // get returns "" on any failure, so an unreachable or slow file list just keeps the poll
        // going until 15000 ms.
        settle(() -> get("https://apis.crm.example/v1/modules/4/object/302/files").contains("T13_scope.txt"), 15000);
        screen(activity, "deal_upload");
        assertTrue("the picked file reaches the server",
                get("https://apis.crm.example/v1/modules/4/object/302/files").contains("T13_scope.txt"));
    }

    @Test
    public void addActivityFromDeal() throws Exception {
        MainActivity activity = openDeal("301", "Acme renewal");
        // A fixed one-second pause before the "+" button is pressed.
        settle(() -> false, 1000);
        activity.findViewById(R.id.f_deal_detail_ib_add).performClick();
        Screens.tap("Add Activity");
        // Waits for both the task screen and its text field to be shown, since the field is typed
        // into right after.
        settle(() -> top(activity, com.zalbezo.salesmate.fragments.task.AddTaskFragment.class) != null
                && Screens.shown(activity, R.id.v_redit_text_tv_text), 20000);
        settle(() -> false, 2000);
        ((android.widget.EditText) activity.findViewById(R.id.v_redit_text_tv_text)).setText("Renewal follow-up G19");
        activity.findViewById(R.id.f_add_task_save).performClick();
        // Records.withField gives null until a task with this exact title is stored.
        settle(() -> crmserver.Records.withField(server, "tasks", "title", "Renewal follow-up G19") != null, 20000);
        com.google.gson.JsonObject task = crmserver.Records.withField(server, "tasks", "title", "Renewal follow-up G19");
        assertTrue("the activity reaches the server", task != null);
        // relatedTo must hold the deal's id, "301", for the task to count as related.
        assertEquals("related to the deal", "301", task.get("relatedTo").getAsString());
    }

    /** "+" › Add Product lists each product once; two products picked one after the other both stay on the deal and show on its Products tab. */
    @Test
    public void addProducts() throws Exception {
        MainActivity activity = openDeal("302", "Globex pilot");
        // Each addProduct is followed by a store check, so the second add starts only after the
        // first is saved.
        addProduct(activity, "Onboarding", "2");
        settle(() -> products("302").contains("Onboarding"), 10000);
        addProduct(activity, "CRM Seat", "3");
        settle(() -> products("302").contains("CRM Seat"), 10000);
        // The store keeps quantities as decimal strings, so "2" typed in is expected back as
        // "2.0".
        assertTrue("both products are on the deal: " + products("302"),
                products("302").contains("\"quantity\":\"2.0\"") && products("302").contains("\"quantity\":\"3.0\""));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_deal_detailss_vp_contact)).setCurrentItem(3);
        // Each row shows the unit price, then "x", then the quantity.
        settle(() -> Screens.find("$900.00 x 2.0 Quantity") != null && Screens.find("$120.00 x 3.0 Quantity") != null, 10000);
        screen(activity, "deal_products_added");
        assertTrue("the Products tab lists both", Screens.find("$900.00 x 2.0 Quantity") != null && Screens.find("$120.00 x 3.0 Quantity") != null);
        // The total is 900 × 2 + 120 × 3 = 1800 + 360 = 2160, shown as "$2,160".
        assertTrue("the deal's value is their total", Screens.find("$2,160") != null);
    }

    /** A seeded deal's product row opens its detail; a new quantity keeps the product and shows on the tab. */
    @Test
    public void editProduct() throws Exception {
        MainActivity activity = openDeal("301", "Acme renewal");
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_deal_detailss_vp_contact)).setCurrentItem(3);
        settle(() -> Screens.find("CRM Seat") != null, 10000);
        Screens.tap("CRM Seat");
        // Tapping the product row must open its detail with the quantity field.
        settle(() -> Screens.view(R.id.f_product_detail_et_quantity) != null, 10000);
        ((TextView) Screens.view(R.id.f_product_detail_et_quantity)).setText("4");
        done();
        settle(() -> products("301").contains("\"quantity\":\"4.0\""), 10000);
        // Id 501 staying with quantity 4.0 shows the seeded row was updated in place, not replaced
        // by a new one.
        assertTrue("the product keeps its id: " + products("301"), products("301").contains("\"quantity\":\"4.0\"") && products("301").contains("\"id\":\"501\""));
        settle(() -> Screens.find("$1,200.00 x 4.0 Quantity") != null, 10000);
        screen(activity, "deal_product_edited");
        assertTrue("the tab shows the new quantity", Screens.find("$1,200.00 x 4.0 Quantity") != null);
    }

    /** Related › Teammates: the user lookup lists the user that matches; the picked one is saved on the deal. */
    @Test
    public void addTeammate() throws Exception {
        MainActivity activity = openDeal("302", "Globex pilot");
        // A fixed one-second pause before the Related tab is tapped.
        settle(() -> false, 1000);
        Screens.tap("Related");
        addTeammate(activity, "Eve", "Eve Europa");
        // String.valueOf turns a missing followers value into "null", so the poll keeps waiting
        // instead of throwing; the picked user must be stored with userId 3.
        settle(() -> String.valueOf(server.store().find("deals", "302").get("followers")).contains("{\"userId\":3,"), 10000);
        assertTrue("the deal keeps the teammate: " + server.store().find("deals", "302"),
                String.valueOf(server.store().find("deals", "302").get("followers")).contains("{\"userId\":3,"));
    }

    /** Picks the product from "+" › Add Product and saves it with this quantity. */
    private static void addProduct(MainActivity activity, String name, String quantity) throws Exception {
        activity.findViewById(R.id.f_deal_detail_ib_add).performClick();
        Screens.tap("Add Product");
        // Waits for both seeded products to be listed whichever one is picked, so the count check
        // below sees the full list.
        settle(() -> Screens.find("Onboarding") != null && Screens.find("CRM Seat") != null, 10000);
        settle(() -> false, 1000);
        // Collections.frequency counts exact matches among the shown texts, so a product listed
        // twice fails here.
        assertEquals("each product once", 1, java.util.Collections.frequency(Screens.texts(), name));
        Screens.tap(name);
        settle(() -> Screens.view(R.id.f_product_detail_et_quantity) != null, 10000);
        ((TextView) Screens.view(R.id.f_product_detail_et_quantity)).setText(quantity);
        // Confirms the quantity through the product detail's toolbar Done action.
        done();
    }

    private static void done() throws InterruptedException {
        // Pauses half a second on each side of Done, letting the typed quantity land first and the
        // save start after.
        settle(() -> false, 500);
        ((androidx.appcompat.widget.Toolbar) Screens.view(R.id.df_product_detail_toolbar)).getMenu()
                .performIdentifierAction(R.id.df_product_detail_done, 0);
        settle(() -> false, 500);
    }

    /** The deal's products as the server stores them. */
    private static String products(String dealId) {
        // Assumes the deal exists; only a missing associatedProducts is handled.
        com.google.gson.JsonElement products = server.store().find("deals", dealId).get("associatedProducts");
        // An empty string keeps the callers' contains checks false instead of throwing.
        return products == null ? "" : products.toString();
    }

    /** While the server answers the deal with error 5016, the detail shows the maintenance text. */
    @Test
    public void maintenanceText() throws Exception {
        MainActivity activity = Screens.signIn();
        // The one-element array is the on switch passed to answerWhile; this test never sets it to
        // false, so the deal request keeps failing with 5016.
        com.zalbezo.salesmate.fragments.companies.CompaniesTest.answerWhile(new boolean[]{true}, "v3/deals/{id}", 5016);
        activity.openDealDetail("302");
        assertTrue("shows the maintenance text: " + Screens.texts(),
                Screens.waitFor("The CRM is under maintenance. Please try again later.", 10000));
        // Waits two more seconds and checks again, so a text that appears and is then replaced
        // fails.
        settle(() -> false, 2000);
        assertTrue("and keeps it: " + screen(activity, "deal_maintenance"),
                Screens.find("The CRM is under maintenance. Please try again later.") != null);
    }

    /** A clone with a new title, saved: its screen shows the clone; Back shows the original deal as it was. */
    @Test
    public void cloneShowsTheCloneAndBackTheOriginal() throws Exception {
        MainActivity activity = openDeal("302", "Globex pilot");
        // The instance is kept so the checks below can tell the clone's screen from the original
        // by identity.
        DealDetailFragment original = top(activity, DealDetailFragment.class);
        // "Pipeline" showing is taken as the sign that the detail's fields have loaded.
        settle(() -> Screens.find("Pipeline") != null, 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_deal_details_menu_clone, 0);
        settle(() -> top(activity, AddDealFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null && "Globex pilot".equals(form(activity).getWidget("title").serialize()), 10000);
        editText(form(activity).getWidget("title").getView()).setText("Globex pilot copy");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_add_deal_menu_save, 0);
        // `!= original` demands a new detail fragment on top, not the original one retitled.
        settle(() -> top(activity, DealDetailFragment.class) != original && "Globex pilot copy".equals(title(activity))
                && Screens.find("Pipeline") != null, 15000);
        screen(activity, "deal_clone");
        assertEquals("the clone's screen shows the clone", "Globex pilot copy", title(activity));
        assertTrue("with its fields", Screens.find("Pipeline") != null);
        activity.onBackPressed();
        // `== original` demands that Back returns to the very same fragment instance.
        settle(() -> top(activity, DealDetailFragment.class) == original && Screens.find("Pipeline") != null, 5000);
        screen(activity, "deal_clone_back");
        assertEquals("Back shows the original", "Globex pilot", title(activity));
        // The original screen must not show the clone's title anywhere.
        assertTrue("with its own fields: " + Screens.texts(), Screens.find("Globex pilot copy") == null && Screens.find("Pipeline") != null);
    }

    /** A deal with no primary company clones too. */
    @Test
    public void cloneOfADealWithoutCompany() throws Exception {
        // Removed before openDeal so the detail and its clone load a deal without a primary
        // company.
        server.store().find("deals", "302").remove("primaryCompany");
        MainActivity activity = openDeal("302", "Globex pilot");
        settle(() -> Screens.find("Pipeline") != null, 10000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_deal_details_menu_clone, 0);
        settle(() -> top(activity, AddDealFragment.class) != null && form(activity) != null
                && form(activity).getWidget("title") != null && "Globex pilot".equals(form(activity).getWidget("title").serialize()), 10000);
        assertTrue("the clone's form opens", top(activity, AddDealFragment.class) != null && form(activity) != null);
        assertEquals("with the deal's title", "Globex pilot", form(activity).getWidget("title").serialize());
    }

    /** A deal opened over another deal's screen is marked Won. */
    @Test
    public void markWonOverAnotherDeal() throws Exception {
        MainActivity activity = openDeal("301", "Acme renewal");
        settle(() -> Screens.find("Pipeline") != null, 10000);
        // Opens deal 302 on top of deal 301's screen, so two detail screens are stacked.
        activity.openDealDetail("302");
        settle(() -> "Globex pilot".equals(title(activity)) && Screens.find("Pipeline") != null, 10000);
        activity.findViewById(R.id.f_deal_details_btn_won).performClick();
        settle(() -> Screens.view(R.id.df_deal_won_btn_save) != null, 5000);
        ((TextView) Screens.view(R.id.df_deal_won_et_won_desc)).setText("Signed over the renewal");
        Screens.view(R.id.df_deal_won_btn_save).performClick();
        settle(() -> "Won".equals(server.store().find("deals", "302").get("status").getAsString()), 10000);
        screen(activity, "deal_won_over_deal");
        assertEquals("Won", server.store().find("deals", "302").get("status").getAsString());
        // Deal 301 staying Open shows the Won action applied only to the deal on top.
        assertEquals("Open", server.store().find("deals", "301").get("status").getAsString());
    }

    private static MainActivity openDeal(String id, String title) throws Exception {
        // Every call signs in afresh, so each test opens its deal from the start.
        MainActivity activity = Screens.signIn();
        activity.openDealDetail(id);
        // `title.equals(...)` also copes with title() returning null before the header exists.
        settle(() -> top(activity, DealDetailFragment.class) != null && title.equals(title(activity)), 10000);
        return activity;
    }

    private static String title(MainActivity activity) {
        TextView view = activity.findViewById(R.id.f_deal_details_tv_title);
        // Null while no detail header is in the view tree.
        return view == null ? null : view.getText().toString();
    }

    private static DynamicForm form(MainActivity activity) {
        // The same id serves both the edit and the add deal screens, so tests check which fragment
        // is on top first; null when no form is shown.
        return activity.findViewById(R.id.f_add_deal_form_df_form);
    }

    private static String get(String url) {
        // The stream is closed by try-with-resources; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure yields "", which the polls treat as "not there yet".
            return "";
        }
    }

    /** Related › Teammates: picks the user that the lookup lists for this text, and saves. */
    public static void addTeammate(MainActivity activity, String search, String name) throws Exception {
        // The Teammates entry's text begins with "Teammates (" followed by more text, so it is
        // found by prefix in the whole window.
        Screens.settle(() -> startingWith(activity.getWindow().getDecorView(), "Teammates (") != null, 10000);
        Screens.tap(startingWith(activity.getWindow().getDecorView(), "Teammates ("));
        Screens.settle(() -> Screens.shown(activity, R.id.f_related_team_mates_tv_name), 10000);
        Screens.screen(activity, "teammates");
        // String.valueOf avoids a null hint throwing; a null hint fails as "null".
        assertEquals("the add entry says what it is for", "Add teammates",
                String.valueOf(((TextView) activity.findViewById(R.id.f_related_team_mates_tv_name)).getHint()));
        activity.findViewById(R.id.f_related_team_mates_tv_name).performClick();
        Screens.settle(() -> Screens.view(R.id.df_auto_complete_et_search) != null, 5000);
        ((android.widget.EditText) Screens.view(R.id.df_auto_complete_et_search)).setText(search);
        Screens.settle(() -> Screens.find(name) != null, 10000);
        Screens.screen(activity, "teammate_lookup");
        assertTrue("the lookup lists the user that matches: " + Screens.texts(), Screens.find(name) != null);
        // "Dana Demo" being absent shows the lookup filters by the typed text.
        assertTrue("and not the others: " + Screens.texts(), Screens.find("Dana Demo") == null);
        Screens.tap(name);
        // Saving waits until the lookup's search field is gone.
        Screens.settle(() -> Screens.view(R.id.df_auto_complete_et_search) == null, 5000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_related_team_mates_menu_save, 0);
    }

    /** The shown text inside the view that starts with this prefix, or null. */
    private static String startingWith(android.view.View view, String prefix) {
        // Only a shown TextView can match; hidden views are skipped even if their text fits.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(prefix)) {
            return ((TextView) view).getText().toString();
        }
        // Depth-first, in child order; the loop condition skips views that are not groups, and the
        // first match found wins.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String found = startingWith(((android.view.ViewGroup) view).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        // Null when no shown text in the subtree starts with the prefix.
        return null;
    }
}
