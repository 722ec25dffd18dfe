package com.zalbezo.salesmate.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.contact.ContactDetailFragment;

import org.junit.Test;

/**
 * Global search as the user runs it: side menu, its search box, a seeded contact's name, and a tap
 * on the result that opens the contact; with the box emptied, the recent searches and recently viewed records.
 */
public class GlobalSearchTest extends SignedInTest {
    /** The result row showing the given title, or null. */
    private static View resultRow(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.f_global_search_rv_data);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView tvTitle = list.getChildAt(i).findViewById(R.id.r_global_search_tv_title);
            if (tvTitle != null && tvTitle.isShown() && title.equals(tvTitle.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void searchFindsSeededContact() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openMenu();
        settle(() -> false, 1000);
        activity.findViewById(R.id.v_sidemenu_search).performClick();
        settle(() -> Screens.shown(activity, R.id.v_search_editext_et_search), 5000);
        ((EditText) activity.findViewById(R.id.v_search_editext_et_search)).setText("Bob");
        // Before the search answers, the recently viewed contacts are listed, Alice Anders among them.
        settle(() -> resultRow(activity, "Bob Brown") != null && resultRow(activity, "Alice Anders") == null, 10000);
        screen(activity, "global_search");
        View row = resultRow(activity, "Bob Brown");
        assertNotNull("the search lists the seeded contact", row);
        assertNull("only matching records are listed", resultRow(activity, "Alice Anders"));

        row.findViewById(R.id.r_global_search_rl_container).performClick();
        settle(() -> Screens.top(activity, ContactDetailFragment.class) != null, 5000);
        assertTrue("tapping the result opens the contact", Screens.top(activity, ContactDetailFragment.class) != null);
    }

    /** With the box emptied, the last search term and the recently viewed records are listed; the term searches again. */
    @Test
    public void recentSearchesAndRecentlyViewed() throws Exception {
        MainActivity activity = Screens.signIn();
        activity.openMenu();
        settle(() -> false, 1000);
        activity.findViewById(R.id.v_sidemenu_search).performClick();
        settle(() -> Screens.shown(activity, R.id.v_search_editext_et_search), 5000);
        EditText box = activity.findViewById(R.id.v_search_editext_et_search);
        box.setText("Carol");
        settle(() -> resultRow(activity, "Carol Clark") != null && resultRow(activity, "Alice Anders") == null, 10000);
        box.setText("");
        settle(() -> recentTerm(activity, "Carol") != null && resultRow(activity, "Alice Anders") != null, 10000);
        screen(activity, "global_search_recent");
        assertNotNull("the last search term is listed", recentTerm(activity, "Carol"));
        assertNotNull("the recently viewed contact is listed", resultRow(activity, "Alice Anders"));

        recentTerm(activity, "Carol").performClick();
        settle(() -> resultRow(activity, "Carol Clark") != null, 10000);
        assertEquals("Carol", box.getText().toString());
        assertNotNull("the term searches again", resultRow(activity, "Carol Clark"));
    }

    /** The recent-search term that shows this text (the row's tap target), or null. */
    private static View recentTerm(MainActivity activity, String term) {
        RecyclerView list = activity.findViewById(R.id.f_global_search_rv_data);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView tvTitle = list.getChildAt(i).findViewById(R.id.r_global_search_recent_search_tv_title);
            if (tvTitle != null && tvTitle.isShown() && term.equals(tvTitle.getText().toString())) {
                return tvTitle;
            }
        }
        return null;
    }
}
