/*
 * Holds a conversation's count, name and id as plain serializable values. The count starts at 0
 * and both strings start as null, and no setter checks what it is given.
 */
package com.zalbezo.salesmate.webservices.models.messenger;

import java.io.Serializable;

public class ConversationView implements Serializable {

    private int count;
    private String name;
    private String id;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
