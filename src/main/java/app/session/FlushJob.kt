/*
 * Flushes the owner's session store, which must be a ChatSessionStore.
 */
package app.session

class FlushJob(
    private val owner: SyncJob,
) {
    suspend fun invoke() {
        (owner.sessionStore as ChatSessionStore).flush(null)
    }
}
