package chat.response;

import common.BaseResponse;

// Written from its callers in the visitor-chat SDK: the answer to a sent message; callers read
// only its status.
public final class SendMessageRes extends BaseResponse {
}
