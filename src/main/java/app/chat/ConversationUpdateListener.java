/*
 * Callback contract for receiving refreshed conversation lists and batches of added or removed
 * messages.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

public interface ConversationUpdateListener {
    void onConversationsUpdated(List list);

    void onMessagesAdded(ArrayList messages);

    void onMessagesRemoved(ArrayList messages);
}
