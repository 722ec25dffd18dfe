package app.core;

// Written from its callers in the visitor-chat SDK: the base of its in-app events (a new message,
// typing, read and status changes), which it dispatches to its screens.
public abstract class Event {
}
