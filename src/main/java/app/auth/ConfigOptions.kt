package app.auth

/**
 * Written from its callers in the visitor-chat SDK: what the host app configures it with.
 */
class ConfigOptions(
    val workspaceId: String,
    val appKey: String,
    val tenantId: String,
    val environment: Environment
)

/**
 * The chat API environment; MessengerSdk picks its host from it.
 */
enum class Environment { PRODUCTION, STAGING, DEVELOPMENT }
