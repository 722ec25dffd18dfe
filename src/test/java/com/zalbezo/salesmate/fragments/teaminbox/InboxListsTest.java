/*
 * These tests check screen layout and dialog state in the signed-in app. Each test signs in, opens
 * an inbox from the side menu and waits through settle for list rows before it measures anything.
 * Layout checks compare global visible rectangles from shownRect, so a view that is missing,
 * hidden or fully clipped becomes an empty rectangle and fails them. The two Assign dialog tests
 * open "Invoice copy" from the All tab and wait for the toolbar's Assign item to be enabled. They
 * judge the outcome either by the conversation's owner field in the server store or by comparing
 * the drawn check-mark pixels of two dialog rows.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.elapse;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;

import org.junit.Test;

/**
 * The team inbox and the email inbox on a 360x640 screen, opened from the side menu: the filter
 * bar and the tabs sit above the list, and the list shows more than its first row; a conversation's Assign dialog
 * marks its assignee and unassigns it.
 */
public class InboxListsTest extends SignedInTest {
    /**
     * Both inboxes are opened in turn in one activity. Each wait asks for at least two drawn rows,
     * because assertRowsBelow reads the list's children 0 and 1, and an absent child would give an
     * empty rectangle and fail.
     */
    @Test
    public void teamInboxAndEmailInboxShowTheirRowsBelowTheirTabs() throws Exception {
        MainActivity activity = Screens.signIn();
        drawerItem(activity.getWindow().getDecorView(), "TEAM_INBOX_ITEM").performClick();
        settle(() -> rows(activity, R.id.f_team_inbox_rv_data) >= 2, 10000);
        screen(activity, "team_inbox_list");
        assertRowsBelow(activity, R.id.f_team_inbox_rv_data, R.id.f_team_inbox_v_filter, R.id.f_team_inbox_ll_status);

        // The email inbox takes the team inbox's place in the same activity, so its list, filter
        // and header views are looked up by their own ids.
        drawerItem(activity.getWindow().getDecorView(), "EMAIL_ITEM").performClick();
        settle(() -> rows(activity, R.id.f_mailbox_rv_data) >= 2, 10000);
        screen(activity, "email_inbox_list");
        assertRowsBelow(activity, R.id.f_mailbox_rv_data, R.id.f_emails_v_filter, R.id.f_emails_ll_header);
    }

    /** The Assign dialog's unassign row has its word; tapping it and Done unassigns the seeded owner's conversation on the server. */
    @Test
    public void assignDialogUnassigns() throws Exception {
        MainActivity activity = Screens.signIn();
        drawerItem(activity.getWindow().getDecorView(), "TEAM_INBOX_ITEM").performClick();
        settle(() -> rows(activity, R.id.f_team_inbox_rv_data) >= 1, 10000);
        // The All tab is picked because the Open tab leaves out the closed "Invoice copy"
        // conversation.
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        Screens.waitFor("Invoice copy", 20000);
        Screens.tap("Invoice copy");
        // The Assign item can be absent or disabled until the conversation has loaded, so both are
        // checked before it is invoked. findItem is checked for null first, so isEnabled is never
        // called on a missing item.
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_assign) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_assign).isEnabled(), 20000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_team_inbox_email_timeline_menu_assign, 0);
        settle(() -> Screens.view(R.id.df_assign_to_rl_unassign) != null, 10000);
        // Tapping "Unassigned" only picks that row. The Done item on the dialog's own toolbar
        // sends the change, and the check then polls conversation 1502 ("Invoice copy") in the
        // store until its owner field is gone.
        Screens.tap("Unassigned");
        ((androidx.appcompat.widget.Toolbar) Screens.view(R.id.df_assign_to_toolbar)).getMenu().performIdentifierAction(R.id.df_assign_to_done, 0);
        settle(() -> !server.store().find("teamInboxConversations", "1502").has("owner"), 10000);
        assertFalse("the conversation has no owner on the server", server.store().find("teamInboxConversations", "1502").has("owner"));
    }

    /** The Assign dialog marks the assignee's row, not "Unassigned"; after Unassign it marks "Unassigned" as it marked the assignee. */
    @Test
    public void assignDialogMarksThePickedRow() throws Exception {
        MainActivity activity = Screens.signIn();
        drawerItem(activity.getWindow().getDecorView(), "TEAM_INBOX_ITEM").performClick();
        settle(() -> rows(activity, R.id.f_team_inbox_rv_data) >= 1, 10000);
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        Screens.waitFor("Invoice copy", 20000);
        Screens.tap("Invoice copy");
        settle(() -> activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_assign) != null
                && activity.getToolbar().getMenu().findItem(R.id.f_team_inbox_email_timeline_menu_assign).isEnabled(), 20000);
        activity.getToolbar().getMenu().performIdentifierAction(R.id.f_team_inbox_email_timeline_menu_assign, 0);
        Screens.waitFor("Sam Seller", 10000);
        // Both casts expect CheckedTextView rows. The assignee's row is found by its shown name,
        // and the unassigned row by its id.
        CheckedTextView owner = (CheckedTextView) Screens.find("Sam Seller");
        CheckedTextView unassigned = (CheckedTextView) Screens.view(R.id.df_assign_to_tv_unassigned);
        // The assignee's mark is captured once, while that row is the picked one, and serves as
        // the reference image of a picked mark in every later comparison.
        Bitmap picked = mark(owner);
        assertNotNull("the assignee's row shows a mark", picked);
        // Bitmap.sameAs returns false for null, so this also holds when the Unassigned row has no
        // check-mark drawable at all.
        assertFalse("\"Unassigned\" shows no picked mark", picked.sameAs(mark(unassigned)));

        Screens.tap("Unassigned");
        // This waits up to 5 seconds for both changes at once: the mark appears on Unassigned and
        // leaves the assignee. Only then is each change asserted with its own message.
        elapse(() -> picked.sameAs(mark(unassigned)) && !picked.sameAs(mark(owner)), 5000);
        assertTrue("\"Unassigned\" shows the picked mark", picked.sameAs(mark(unassigned)));
        assertFalse("the former assignee's row shows no picked mark", picked.sameAs(mark(owner)));
    }

    /** The row's check mark as drawn on screen, or null when the row has none. */
    private static Bitmap mark(CheckedTextView row) {
        Drawable drawable = row.getCheckMarkDrawable();
        if (drawable == null) {
            return null;
        }
        // The whole row is drawn into an ARGB_8888 bitmap of its size and then cropped to the
        // drawable's bounds, which are in the row's own coordinates. The row must already be laid
        // out, because a zero width or height makes Bitmap.createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(drawn));
        Rect at = drawable.getBounds();
        return Bitmap.createBitmap(drawn, at.left, at.top, at.width(), at.height());
    }

    /** The list's first two rows show on screen, below the filter bar and the tabs, which show too. */
    private static void assertRowsBelow(MainActivity activity, int listId, int filterId, int tabsId) {
        RecyclerView list = activity.findViewById(listId);
        Rect listRect = shownRect(list);
        // A header passes when it has a positive height and its bottom is at or above the list's
        // top. For example, tabs ending at y=200 over a list starting at y=200 pass.
        for (int id : new int[] {filterId, tabsId}) {
            Rect header = shownRect(activity.findViewById(id));
            assertTrue("the filter bar and tabs show above the list", header.height() > 0 && header.bottom <= listRect.top);
        }
        // Only each row's top-left corner must fall inside the list, so a row running past the
        // list's bottom still passes. Rect.contains treats right and bottom as exclusive, so a row
        // starting exactly at the list's bottom fails.
        for (int i = 0; i < 2; i++) {
            Rect row = shownRect(list.getChildAt(i));
            assertTrue("row " + (i + 1) + " shows within the list: " + row + " in " + listRect,
                    row.height() > 0 && listRect.contains(row.left, row.top));
        }
    }

    /**
     * This counts attached child views, that is rows laid out on screen, not adapter items. A
     * missing or hidden list counts as zero, so the settle conditions keep polling instead of
     * throwing.
     */
    private static int rows(MainActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || !list.isShown() ? 0 : list.getChildCount();
    }

    private static Rect shownRect(View view) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns window coordinates clipped by ancestors, and false when
        // nothing is visible. In that case, or for a null or hidden view, the rectangle is emptied
        // so its height reads 0.
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        return rect;
    }
}
