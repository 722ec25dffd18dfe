package com.zalbezo.salesmate.fragments.textMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.zalbezo.salesmate.Screens.drawerItem;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.shown;
import static com.zalbezo.salesmate.Screens.top;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.salesmate.R;
import com.zalbezo.salesmate.Screens;
import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.textMessageConversation.TextMessageConversationFragment;
import com.zalbezo.salesmate.views.DrawerItem;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Text messages (L1, L7, L8, L2) as the user runs them: side menu "Text messages", tap a conversation, its
 * messages show, send a text, and the server has it; the list's search; a blank text refused.
 */
public class TextMessagesTest extends SignedInTest {
    @Test
    public void openConversationAndSendText() throws Exception {
        MainActivity activity = Screens.signIn();
        DrawerItem menuItem = drawerItem(activity.getWindow().getDecorView(), "TEXT_MESSAGE_ITEM");
        assertNotNull("the side menu has a text messages item", menuItem);
        settle(() -> menuItem.getVisibility() == View.VISIBLE, 5000);
        menuItem.performClick();
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        assertTrue("the list shows the seeded conversation", screen(activity, "text_messages").contains("Alice Anders"));

        tap(activity, activity.findViewById(R.id.r_text_messages_tv_title));
        settle(() -> top(activity, TextMessageConversationFragment.class) != null
                && hasText(activity.getWindow().getDecorView(), "Hi, call me back"), 10000);
        assertNotNull("tapping the row opens its conversation", top(activity, TextMessageConversationFragment.class));
        assertTrue("the tapped conversation shows its messages", screen(activity, "text_conversation").contains("Hi, call me back"));

        ((EditText) activity.findViewById(R.id.f_text_message_conversation_et_message)).setText("On my way");
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        settle(() -> hasText(activity.getWindow().getDecorView(), "On my way"), 10000);
        assertTrue("the sent text shows in the conversation", screen(activity, "text_sent").contains("On my way"));
        try (InputStream in = new URL("https://apis.crm.example/v3/messages/list?q=On%20my%20way").openStream()) {
            String messages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue("the server has the sent text", messages.contains("\"body\":\"On my way\""));
        }
    }

    /** L2, L8: the list's search keeps the matching conversation and reports none for nonsense; a blank text is refused. */
    @Test
    public void searchAndBlankText() throws Exception {
        MainActivity activity = Screens.signIn();
        Screens.menu(activity, "Text messages");
        settle(() -> shown(activity, R.id.r_text_messages_tv_title), 10000);
        Screens.editText(activity.findViewById(R.id.f_text_messages_et_search)).setText("zzqq-nobody");
        assertTrue(Screens.waitFor("Conversation not found.", 10000));
        Screens.editText(activity.findViewById(R.id.f_text_messages_et_search)).setText("call me");
        assertTrue(Screens.waitFor("Alice Anders", 10000));

        tap(activity, Screens.find("Alice Anders"));
        settle(() -> top(activity, TextMessageConversationFragment.class) != null, 10000);
        ((EditText) activity.findViewById(R.id.f_text_message_conversation_et_message)).setText("   ");
        activity.findViewById(R.id.f_text_message_conversation_tv_send).performClick();
        settle(() -> false, 500);
        assertEquals("Please enter a message.", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** A finger tap on the middle of the view, through the window's touch dispatch. */
    private static void tap(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof EditText || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
