package app.model

/**
 * Written from its callers in the visitor-chat SDK: this device as the SDK knows it.
 */
class DeviceInfo(private val id: String) {
    fun id(): String = id
}
