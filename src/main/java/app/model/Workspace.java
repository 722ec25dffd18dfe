package app.model;

import app.annotations.JsonName;

/**
 * Written from its callers in the visitor-chat SDK (app.socket.SocketClient, through the widget
 * ping's answer): the workspace's link name, without which no socket connects, and the host that
 * serves its realtime socket. Both start empty.
 */
public final class Workspace extends BaseModel {
    @JsonName("linkname")
    private String linkName = "";
    @JsonName("host")
    public String host = "";

    public final String getLinkName() {
        return this.linkName;
    }
}
