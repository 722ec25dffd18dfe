/*
 * Request body carrying a team id and a user id for assigning a conversation, each with a plain
 * getter and setter.
 */
package com.zalbezo.salesmate.webservices.reqres.messenger;

public class AssignConversationReq {
    /**
     * Neither setter checks its value, so either id may stay null or be set alone.
     */
    private String assign_team_id;
    private String assign_user_id;

    public String getAssign_user_id() {
        return assign_user_id;
    }

    public void setAssign_user_id(String assign_user_id) {
        this.assign_user_id = assign_user_id;
    }

    public String getAssign_team_id() {
        return assign_team_id;
    }

    public void setAssign_team_id(String assign_team_id) {
        this.assign_team_id = assign_team_id;
    }
}
