package app.ui.helpers;

// Written from its callers in the visitor-chat SDK: the base of its session helpers.
public abstract class SyncBase {
}
