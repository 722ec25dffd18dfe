/*
 * Checks the email list against the test server's thread records: the Unread filter changes the
 * row count, and a bulk read action from selection mode sets isRead on threads 1101 and 1102.
 * count reads the list's adapter, actionMode reads EmailsFragment's private selection field by
 * reflection, and read reads the server's store; the test waits on each of these before it
 * asserts.
 */
package com.zalbezo.salesmate.fragments.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;

import org.junit.Test;

/**
 * The inbox as the replacement server keeps it: the Unread tab lists only the unread thread, and
 * marking the selected threads read from the list's selection marks them read on the server.
 */
public class EmailServerTest extends SignedInTest {
    @Test
    public void unreadTabAndBulkRead() throws Exception {
        MainActivity activity = signIn();
        activity.openEmails(Dashboard2Fragment.class.getName());
        settle(() -> count(activity) == 2, 10000);
        assertEquals("the inbox lists both threads", 2, count(activity));

        activity.findViewById(R.id.f_emails_tv_unread).performClick();
        settle(() -> count(activity) == 1, 10000);
        screen(activity, "email_unread");
        assertEquals("the Unread tab lists only the unread thread", 1, count(activity));

        activity.findViewById(R.id.f_emails_tv_all).performClick();
        // Back on All, both rows must be laid out as children before rows are pressed by position.
        settle(() -> count(activity) == 2 && list(activity).getChildCount() == 2, 10000);
        // The long press on the first row and the tap on the second select both threads; the short
        // pause keeps the two presses apart.
        list(activity).getChildAt(0).performLongClick();
        settle(() -> false, 300);
        list(activity).getChildAt(1).performClick();
        settle(() -> actionMode(activity) != null, 5000);
        screen(activity, "email_selected");
        actionMode(activity).getMenu().performIdentifierAction(R.id.f_mailbox_menu_read, 0);
        settle(() -> read("1101") && read("1102"), 10000);
        assertTrue("both selected threads are read on the server", read("1101") && read("1102"));
    }

    /** The list's selection mode (its menu is the action bar's, some items in the overflow). */
    private static android.view.ActionMode actionMode(MainActivity activity) {
        // Returns null when no EmailsFragment is on top, so a wait keeps polling; a reflection
        // failure becomes an AssertionError.
        try {
            java.lang.reflect.Field f = EmailsFragment.class.getDeclaredField("actionMode");
            f.setAccessible(true);
            EmailsFragment emails = com.zalbezo.salesmate.Screens.top(activity, EmailsFragment.class);
            return emails == null ? null : (android.view.ActionMode) f.get(emails);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.f_mailbox_rv_data);
    }

    private static int count(MainActivity activity) {
        RecyclerView list = list(activity);
        // Gives -1 when the list is absent, has no adapter or is hidden, so a stale count from a
        // hidden list never satisfies a wait on 1 or 2.
        return list == null || list.getAdapter() == null || !list.isShown() ? -1 : list.getAdapter().getItemCount();
    }

    private static boolean read(String threadId) {
        return server.store().find("emailThreads", threadId).get("isRead").getAsBoolean();
    }
}
