package com.zalbezo.salesmate.chat;

import android.content.Context;

import com.zalbezo.salesmate.realtime.ChatSocketManager;

/**
 * The host activity's handle on the messenger's realtime connection: it closes the socket when
 * the activity goes away.
 */
public class ChatManager {

    private final Context context;

    public ChatManager(Context context) {
        this.context = context;
    }

    public void disconnect() {
        ChatSocketManager.getInstance().disconnect();
    }
}
