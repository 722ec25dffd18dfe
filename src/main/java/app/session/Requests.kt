package app.session

// Written from their callers in the visitor-chat SDK (ConversationSync, SyncHelper): the requests
// of its session calls.

/** A conversations page: start is sent as rows (the page size) and end as offset. */
class SyncRequest(val start: Int, val end: Int)

/** A messages page of one conversation: count rows from offset flag, before the date in text. */
class MessageRequest(val name: String, val count: Int, val flag: Int, val text: String)

/** The visitor device's push token. */
class DeviceTokenRequest(val deviceId: String, val androidDeviceToken: String)

/** One analytics event. */
class EventRequest(val name: String, val params: Map<String, String>)

/** The visitor's e-mail for the conversation's contact. */
class EmailRequest(val email: String)

/** A conversation's rating. */
class RatingRequest(val id: String, val rating: String)

/** A conversation's remark. */
class RemarkRequest(val id: String, val remark: String)

/** One conversation, by its id. */
class ConversationRequest(val name: String)
