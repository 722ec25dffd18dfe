package app.chat2

import app.sessions.ChatSessionLoadBlock
import app.sessions.ChatSessionLoader
import app.sync.SessionQuery
import app.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 分页加载作业：按 caseIndex 区分加载内容（0：取设备 ID 后加载消息；1：加载会话列表后在主线程处理）。
 */
public class PageLoadJob(
    private val chatViewModel: BaseViewModel,
    private val nextPage: Int,
    private val caseIndex: Int,
) {
    public suspend fun run() {
        when (caseIndex) {
            0 -> {
                // This is an unchecked cast. With caseIndex 0 and a view model that is not a
                // ChatViewModel, it throws ClassCastException.
                val loaded = chatViewModel as ChatViewModel
                val deviceId = loaded.getOrCreateDeviceId()
                loaded.loadMessages(deviceId, nextPage)
            }
            else -> {
                val loaded = chatViewModel as ChatSessionLoader
                // The page size is fixed at 20, so nextPage 3 asks for the third block of 20
                // sessions.
                val items = loaded.sessionRepository.fetchSessions(SessionQuery(20, page = nextPage))
                loaded.localStore
                // Only handing the result over runs on Main. The repository call stays off the UI
                // thread.
                withContext(Dispatchers.Main) {
                    ChatSessionLoadBlock(loaded, items).invoke()
                }
            }
        }
    }
}
