package chat.response;

import app.annotations.JsonName;
import app.model.Availability;
import app.model.LookAndFeel;
import app.model.MessageSummary;
import app.model.Misc;
import app.model.SecuritySettings;
import app.model.TeamNextAvailableTime;
import app.model.UpfrontEmailCollection;
import app.model.User;
import app.model.Workspace;

import java.util.ArrayList;

import common.BaseResponse;

// Written from its callers in the visitor-chat SDK: the widget ping's answer, the visitor's
// pseudonym and e-mail as the chat API knows them, and the widget's details that the conversation
// list shows (its logo, greeting, team, availability and whether a new chat may be started), and
// whether the conversation screen lets the visitor attach files.
public final class ConversationDetails extends BaseResponse {
    @JsonName("pseudoName")
    private String pseudoName = "";
    @JsonName("email")
    private String email = "";
    @JsonName("lookAndFeel")
    private LookAndFeel lookAndFeel = new LookAndFeel();
    @JsonName("welcomeMessages")
    private ArrayList<MessageSummary> summaries = new ArrayList<>();
    @JsonName("teamNextAvailableTime")
    private TeamNextAvailableTime teamNextAvailableTime;
    @JsonName("availability")
    private Availability availability;
    @JsonName("users")
    private ArrayList<User> replies = new ArrayList<>();
    @JsonName("canStartNewConversation")
    private boolean actionVisible;
    @JsonName("security")
    private SecuritySettings security;
    @JsonName("workspace")
    private Workspace workspace;
    @JsonName("upfrontEmailCollection")
    private UpfrontEmailCollection upfrontEmailCollection;
    @JsonName("misc")
    private Misc mediaSettings;

    public final String getPseudoName() {
        return this.pseudoName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final LookAndFeel getAvatar() {
        return this.lookAndFeel;
    }

    public final ArrayList<MessageSummary> getSummaries() {
        return this.summaries;
    }

    public final TeamNextAvailableTime getTeamNextAvailableTime() {
        return this.teamNextAvailableTime;
    }

    public final Availability getAvailability() {
        return this.availability;
    }

    public final ArrayList<User> getReplies() {
        return this.replies;
    }

    public final boolean isActionVisible() {
        return this.actionVisible;
    }

    public final SecuritySettings getSecurity() {
        return this.security;
    }

    public final Workspace getWorkspace() {
        return this.workspace;
    }

    /** When a visitor who is not identified is asked for name and e-mail before chatting. */
    public final UpfrontEmailCollection getUpfrontEmailCollection() {
        return this.upfrontEmailCollection;
    }

    /** Whether GIFs may be attached. */
    public final Misc getMediaSettings() {
        return this.mediaSettings;
    }
}
