package com.zalbezo.salesmate.fragments.messenger;

import static com.zalbezo.salesmate.Screens.find;
import static com.zalbezo.salesmate.Screens.menu;
import static com.zalbezo.salesmate.Screens.screen;
import static com.zalbezo.salesmate.Screens.settle;
import static com.zalbezo.salesmate.Screens.signIn;
import static com.zalbezo.salesmate.Screens.tap;
import static com.zalbezo.salesmate.Screens.top;
import static com.zalbezo.salesmate.Screens.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalbezo.salesmate.SignedInTest;
import com.zalbezo.salesmate.activities.MainActivity;
import com.zalbezo.salesmate.fragments.messenger.detail.ChatDetailFragment;

import org.junit.Test;

/** Messenger (N1, N3): the conversation list and a conversation's messages. */
public class MessengerTest extends SignedInTest {
    /** N1, N3: the list row opens the chat with its message. */
    @Test
    public void openConversation() throws Exception {
        MainActivity activity = signIn();
        menu(activity, "Messenger");
        assertTrue("the list shows the open conversation", waitFor("Visitor from Boston", 10000));
        tap("Visitor from Boston");
        settle(() -> top(activity, ChatDetailFragment.class) != null && find("Hello, is anyone there?") != null, 10000);
        screen(activity, "messenger_chat");
        assertNotNull("the chat shows the visitor's message", find("Hello, is anyone there?"));
    }
}
