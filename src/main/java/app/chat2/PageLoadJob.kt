/*
 * Loads one page of the open conversation's messages. For caseIndex 0 it casts the view model to
 * ChatViewModel and loads page nextPage for its device ID; any other caseIndex does nothing.
 */
package app.chat2

import app.ui.BaseViewModel
import kotlin.coroutines.Continuation

/**
 * 分页加载作业：按 caseIndex 区分加载内容（0：取设备 ID 后加载消息）。
 */
public class PageLoadJob(
    private val chatViewModel: BaseViewModel,
    private val nextPage: Int,
    completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (caseIndex) {
            0 -> {
                val loaded = chatViewModel as ChatViewModel
                val deviceId = loaded.deviceId()
                loaded.loadMessages(deviceId, nextPage)
            }
        }
    }
}
