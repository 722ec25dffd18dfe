package common;

import java.io.Serializable;

// Written from its callers in the visitor-chat SDK: the base of the chat API's response bodies.
public abstract class BaseResponse implements Serializable {
}
