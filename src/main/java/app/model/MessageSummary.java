package app.model;

// Written from its callers in the visitor-chat SDK: the element type of ContactListTypeToken.
public final class MessageSummary extends BaseModel {
}
