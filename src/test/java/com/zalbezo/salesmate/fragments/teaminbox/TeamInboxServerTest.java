/*
 * This test drives the team inbox's multi-select and note flow against the server store. It shows
 * all conversations, selects two rows and marks them read through the selection's action mode,
 * then opens a conversation and its note form. The selection state comes from TeamInboxFragment's
 * private actionMode field through reflection. Read state comes from the "isRead" field of store
 * records 1501 and 1502.
 */
package com.zalbezo.salesmate.fragments.teaminbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.top;

import android.view.ActionMode;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.dashboard.Dashboard2Fragment;
import com.zalbezo.salesmate.fragments.note.AddNoteFragment;

import org.junit.Test;

/**
 * The team inbox as the replacement server keeps it: the selected conversations marked read from
 * the list's selection are read on the server, and a conversation's note button opens the note
 * form (the seeded modules name the Team Inbox module that it looks up).
 */
public class TeamInboxServerTest extends SignedInTest {
    @Test
    public void bulkReadAndNote() throws Exception {
        MainActivity activity = signIn();
        activity.openTeamInbox(Dashboard2Fragment.class.getName());
        settle(() -> activity.findViewById(R.id.f_team_inbox_tv_status_all) != null && list(activity) != null
                && list(activity).getChildCount() > 0, 15000);
        activity.findViewById(R.id.f_team_inbox_tv_status_all).performClick();
        // With All picked, exactly two rows are expected: the two conversations that the read
        // check names.
        settle(() -> list(activity).getChildCount() == 2, 15000);
        // The long click starts selection on the first row, and the short pause lets it take hold
        // before the plain click adds the second row. That settle's condition never holds, so it
        // only lets time pass.
        row(activity, 0).performLongClick();
        settle(() -> false, 300);
        row(activity, 1).performClick();
        settle(() -> actionMode(activity) != null, 5000);
        actionMode(activity).getMenu().performIdentifierAction(R.id.f_team_inbox_menu_read, 0);
        settle(() -> read("1501") && read("1502"), 10000);
        assertTrue("both selected conversations are read on the server", read("1501") && read("1502"));

        // The action mode must have ended before the click, so the click opens the conversation
        // rather than acting inside the selection.
        settle(() -> actionMode(activity) == null && list(activity).getChildCount() > 0, 5000);
        row(activity, 0).performClick();
        settle(() -> activity.findViewById(R.id.f_team_inbox_email_timeline_fab_add_note) != null, 10000);
        // The condition never holds, so two seconds pass before the timeline is captured.
        settle(() -> false, 2000);
        screen(activity, "team_inbox_timeline");
        activity.findViewById(R.id.f_team_inbox_email_timeline_fab_add_note).performClick();
        settle(() -> top(activity, AddNoteFragment.class) != null, 10000);
        assertNotNull("the note button opens the note form", top(activity, AddNoteFragment.class));
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.f_team_inbox_rv_data);
    }

    private static android.view.View row(MainActivity activity, int i) {
        // The index counts attached layout children from the top, not adapter positions. A missing
        // child throws NullPointerException here.
        return list(activity).getChildAt(i).findViewById(R.id.r_team_inbox_conversation_v_team_inbox_conversation);
    }

    private static ActionMode actionMode(MainActivity activity) {
        try {
            // A missing or renamed field raises ReflectiveOperationException, which is rethrown as
            // AssertionError so the test fails instead of reading null. Null comes back only when
            // no TeamInboxFragment is on top.
            java.lang.reflect.Field f = TeamInboxFragment.class.getDeclaredField("actionMode");
            f.setAccessible(true);
            TeamInboxFragment inbox = top(activity, TeamInboxFragment.class);
            return inbox == null ? null : (ActionMode) f.get(inbox);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean read(String id) {
        // The record and its "isRead" field must exist, since getAsBoolean on a missing field
        // throws.
        return server.store().find("teamInboxConversations", id).get("isRead").getAsBoolean();
    }
}
