package chat.response;

import app.annotations.JsonName;

import common.BaseResponse;

// Written from its callers in the visitor-chat SDK: the widget ping's answer, the visitor's
// pseudonym and e-mail as the chat API knows them.
public final class ConversationDetails extends BaseResponse {
    @JsonName("pseudoName")
    private String pseudoName = "";
    @JsonName("email")
    private String email = "";

    public final String getPseudoName() {
        return this.pseudoName;
    }

    public final String getEmail() {
        return this.email;
    }
}
