package response;

import common.BaseResponse;

// Written from its callers in the visitor-chat SDK: whether the visitor was already asked for an
// e-mail (read by EmailAskedResponseDeserializer).
public final class EmailAskedResponse extends BaseResponse {
    private String status = "";
    private boolean emailAsked;

    // The argument is not used; fields keep their defaults.
    public EmailAskedResponse(int i) {
    }

    public final boolean isEmailAsked() {
        return this.emailAsked;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setEmailAsked(boolean emailAsked) {
        this.emailAsked = emailAsked;
    }
}
