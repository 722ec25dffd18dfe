/*
 * Marks seeded deals lost and won, then opens a contact's related deals and a deal's product, each
 * reached by id through MainActivity's open methods after signIn. Outcomes are checked in the test
 * server's store through deal and field, and on screen through Screens and hasText. openDeal waits
 * until a newly opened detail has loaded, and dialog then finds the won or lost dialog among that
 * detail's child fragments, so the two are called in that order.
 */
package com.zalbezo.salesmate.fragments.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.top;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;

/**
 * A deal marked won or lost from its detail screen: the closing date (and for a lost deal its
 * reason, picked from the deal's lost-reason field) reach the replacement server; a
 * contact's Related › Associated Deals lists the deals it takes part in; a product's detail labels its fields.
 */
public class DealsServerTest extends SignedInTest {
    @Test
    public void markLostThenWon() throws Exception {
        MainActivity activity = signIn();
        DealDetailFragment detail = openDeal(activity, "301");
        activity.findViewById(R.id.f_deal_details_btn_lost).performClick();
        // The lost dialog is a child fragment of the detail, so it is looked up through the
        // detail.
        DialogFragment dialog = dialog(detail);
        Spinner reasons = dialog.getDialog().findViewById(R.id.df_deal_lost_sp_lose_reason);
        // Items are compared through String.valueOf, so the match works whatever item type the
        // spinner holds; there is no break, so the last "Timing" is the one selected.
        for (int i = 0; i < reasons.getCount(); i++) {
            if ("Timing".equals(String.valueOf(reasons.getItemAtPosition(i)))) {
                reasons.setSelection(i);
            }
        }
        ((EditText) dialog.getDialog().findViewById(R.id.df_deal_lost_et_lost_desc)).setText("Budget moved to next year");
        dialog.getDialog().findViewById(R.id.df_deal_lost_btn_save).performClick();
        settle(() -> "Lost".equals(field(deal("301"), "status")), 10000);
        assertEquals("Lost", field(deal("301"), "status"));
        assertEquals("the reason picked from the deal's lost reasons", "Timing", field(deal("301"), "lostReason"));

        // Back closes deal 301 before the next deal is opened.
        activity.onBackPressed();
        // The condition never holds, so this only lets a second pass.
        settle(() -> false, 1000);
        // openDeal waits for a detail other than the one open before, so it cannot hand back 301's
        // detail.
        detail = openDeal(activity, "302");
        activity.findViewById(R.id.f_deal_details_btn_won).performClick();
        dialog = dialog(detail);
        ((EditText) dialog.getDialog().findViewById(R.id.df_deal_won_et_won_desc)).setText("Signed after the pilot");
        dialog.getDialog().findViewById(R.id.df_deal_won_btn_save).performClick();
        settle(() -> "Won".equals(field(deal("302"), "status")), 10000);
        screen(activity, "deal_won");
        assertEquals("Won", field(deal("302"), "status"));
        // field gives "" for an absent or null key, so this fails both when closedDate is missing
        // and when it is empty.
        assertFalse("the closing date is stored", field(deal("302"), "closedDate").isEmpty());
    }

    @Test
    public void associatedDealsOfContact() throws Exception {
        MainActivity activity = signIn();
        activity.openContactDetail("101");
        // Waits for the pager and the Related label, then one more second before the page is
        // turned.
        settle(() -> activity.findViewById(R.id.f_contact_details_vp_contact) != null && com.zalbezo.salesmate.Screens.find("Related") != null, 10000);
        settle(() -> false, 1000);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_contact_details_vp_contact)).setCurrentItem(2);
        // The (1) in the label is the count of deals the contact takes part in.
        settle(() -> com.zalbezo.salesmate.Screens.find("Associated Deals (1)") != null, 10000);
        com.zalbezo.salesmate.Screens.tap("Associated Deals (1)");
        settle(() -> top(activity, RelatedDealsFragment.class) != null && com.zalbezo.salesmate.Screens.find("Acme renewal") != null, 10000);
        screen(activity, "associated_deals");
        assertEquals("Acme renewal", com.zalbezo.salesmate.Screens.find("Acme renewal").getText().toString());
    }

    /** A seeded deal's product opens its detail filled in, with price, quantity and discount labelled. */
    @Test
    public void productDetailLabelsItsFields() throws Exception {
        MainActivity activity = signIn();
        openDeal(activity, "301");
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.f_deal_detailss_vp_contact)).setCurrentItem(3);
        settle(() -> com.zalbezo.salesmate.Screens.find("CRM Seat") != null, 10000);
        com.zalbezo.salesmate.Screens.tap("CRM Seat");
        settle(() -> com.zalbezo.salesmate.Screens.view(R.id.f_product_detail_et_quantity) != null, 10000);
        // Searches from the root view, so labels anywhere in the product detail are found.
        android.view.View detail = com.zalbezo.salesmate.Screens.view(R.id.f_product_detail_et_quantity).getRootView();
        for (String label : new String[] {"Selling price", "Quantity", "Discount or markup"}) {
            assertTrue(label + " is labelled", hasText(detail, label));
        }
    }

    private static DealDetailFragment openDeal(MainActivity activity, String id) throws InterruptedException {
        // Remembers the detail on top, if any, so the wait needs a new instance; without this a
        // detail still on top would pass at once.
        DealDetailFragment before = top(activity, DealDetailFragment.class);
        activity.openDealDetail(id);
        settle(() -> top(activity, DealDetailFragment.class) != null && top(activity, DealDetailFragment.class) != before
                && (shown(activity, R.id.f_deal_details_btn_won) || shown(activity, R.id.f_deal_details_btn_lost)), 10000);
        // the Info tab has the deal's fields once it has loaded
        settle(() -> hasText(activity.getWindow().getDecorView(), "Pipeline"), 10000);
        return top(activity, DealDetailFragment.class);
    }

    private static DialogFragment dialog(DealDetailFragment detail) throws InterruptedException {
        // Waits for the tagged dialog or any DialogFragment child, then returns the first whose
        // dialog exists; if none does in time, the AssertionError below fails the test.
        settle(() -> detail.getChildFragmentManager().findFragmentByTag("DealWonLostDialogFragment") != null
                || detail.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment), 5000);
        for (androidx.fragment.app.Fragment f : detail.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no won/lost dialog");
    }

    private static boolean hasText(android.view.View view, String text) {
        // Depth-first search for a shown TextView whose text equals text exactly; contentEquals
        // compares characters, so a styled CharSequence still matches, while hidden views never
        // do.
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject deal(String id) {
        return server.store().find("deals", id);
    }

    private static String field(JsonObject r, String key) {
        // Returns "" when the key is absent or JSON null, otherwise the value as a string, so
        // callers can compare or test isEmpty without null checks.
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsString() : "";
    }
}
