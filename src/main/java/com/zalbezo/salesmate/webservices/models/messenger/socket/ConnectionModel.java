/*
 * Connection state made of an int type code and a connected flag. Both values are set only through
 * the two-argument constructor, because there are no setters. The no-argument constructor leaves
 * them at 0 and false.
 */
package com.zalbezo.salesmate.webservices.models.messenger.socket;

import java.io.Serializable;

public class ConnectionModel implements Serializable {

    private int type;
    private boolean isConnected;

    public ConnectionModel() {
    }

    public ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }

    public int getType() {
        return type;
    }

    public boolean getIsConnected() {
        return isConnected;
    }
}
