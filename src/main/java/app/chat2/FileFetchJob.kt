package app.chat2

import app.concurrent.CoroutineRunner
import app.events.SyncDispatchLambda
import app.fetch.FetchDispatchLambda
import app.media.MediaDispatchLambda
import app.media2.ClassFileFilter
import app.media2.CodecProvider
import app.media2.MeasurementFlagProvider
import app.media2.MediaSourceLambda
import app.media2.MultiplexAdapter
import app.media2.RetryLambda
import app.status.StatusDispatchLambda
import app.sync.ConversationRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按 caseIndex 执行 ChatViewModel 的异步任务：
 * 0 获取文件后在主线程处理，1 发送会话请求，其余交由 CoroutineRunner 执行对应动作。
 */
public class FileFetchJob(
    private val chatViewModel: ChatViewModel,
    private val caseIndex: Int,
) {
    /**
     * Runs exactly one branch per call. caseIndex values above 10, and any negative value, fall
     * through to the ChatPolicyAction branch rather than being rejected.
     */
    public suspend fun run() {
        when (caseIndex) {
            0 -> {
                val deviceId = chatViewModel.getOrCreateDeviceId()
                val file = chatViewModel.fileRepository.getFile(deviceId)
                chatViewModel.localStore
                // The file is fetched on the calling dispatcher, and only the resulting block runs
                // on Main. Moving the fetch inside this context would block the main thread.
                withContext(Dispatchers.Main) {
                    LocalStoreDownloadBlock(chatViewModel, file).invoke()
                }
            }
            1 -> {
                chatViewModel.requestQueue.sendConversationRequest(ConversationRef(id = chatViewModel.getOrCreateDeviceId()))
            }
            2 -> {
                // Cases 2 to 5 pass 21 to their dispatch lambdas, and cases 6 onward pass 22. Keep
                // each index paired with its lambda type when reordering.
                CoroutineRunner.execute(SyncDispatchLambda(21), ChatSyncAction(chatViewModel))
            }
            3 -> {
                CoroutineRunner.execute(FetchDispatchLambda(21), ChatFetchAction(chatViewModel))
            }
            4 -> {
                CoroutineRunner.execute(StatusDispatchLambda(21), ChatStatusAction(chatViewModel))
            }
            5 -> {
                CoroutineRunner.execute(MediaDispatchLambda(21), ChatMediaAction(chatViewModel))
            }
            6 -> {
                CoroutineRunner.execute(MultiplexAdapter(22), FocusCallback(chatViewModel))
            }
            7 -> {
                CoroutineRunner.execute(CodecProvider(22), ChatSettingsAction(chatViewModel))
            }
            8 -> {
                CoroutineRunner.execute(MediaSourceLambda(22), MediaSourceEventListener(chatViewModel))
            }
            9 -> {
                CoroutineRunner.execute(RetryLambda(22), ChatMessageAction(chatViewModel))
            }
            10 -> {
                CoroutineRunner.execute(MeasurementFlagProvider(22), InstanceManager(chatViewModel))
            }
            else -> {
                CoroutineRunner.execute(ClassFileFilter(22), ChatPolicyAction(chatViewModel))
            }
        }
    }
}
