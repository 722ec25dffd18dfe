/*
 * Answers messages on one Flutter BasicMessageChannel with a single operation fixed by the index
 * given at construction. For most indices it casts arguments out of the incoming list, queues a
 * runnable on FlutterFirebasePlugin's cached thread pool and takes the Task from a
 * TaskCompletionSource shared with that runnable. A DispatchAdapter listener on the Task, holding
 * the worker and a ChatSessionStore around the reply, handles the outcome. Index 3 replies at once
 * with an error, and any index outside 0 to 9 takes the else branch.
 */
package app.messages

import app.core.IndexedRunnable
import app.foundation.IndexedArgsRunnable
import app.plugin.bridge.DispatchAdapter
import app.runtime.LongArgRunnable
import app.ui.helpers.wrapError
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

// The index selects which worker call this handler performs.
class FirebaseChannelHandler(
    val handler: Worker,
    val index: Int
) : BasicMessageChannel.MessageHandler<Any?> {

    /**
     * This method returns as soon as the work is queued; the reply is sent later, from the
     * completion listener, not from this call.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (index) {
            0 -> {
                val wrappedResult = ChatSessionStore(reply, 8)
                val worker: Worker = handler
                // Nothing in this method completes the source; only the runnable handed to the
                // pool can, and the listener added below fires once it does.
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerTaskRunnable(taskCompletionSource, worker, 1))
                val task: Task<Any?> = taskCompletionSource.task
                // The listener is added after execute, which still works if the task has already
                // finished, because a Play Services Task calls listeners added after completion.
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        17
                    )
                )
            }
            1 -> {
                val wrappedResult = ChatSessionStore(reply, 0)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerTaskRunnable(taskCompletionSource, worker, 0))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        14
                    )
                )
            }
            2 -> {
                // Arguments arrive as a list; a non-list message or a wrong element type throws
                // ClassCastException here, before any work is queued.
                val args = message as List<Any?>
                val map = args[0] as Map<String, Any?>
                val wrappedResult = ChatSessionStore(reply, 4)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerMapRunnable(map, worker, taskCompletionSource, 2))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        11
                    )
                )
            }
            3 -> {
                val args = message as List<Any?>
                // Not supported on this platform; the parameters are read but not used.
                val parameters = args[0] as Map<String, String?>
                // The Result is always a failure, so the reply sent is wrapError applied to the
                // ChannelError with code "unimplemented".
                val result = Result.failure<Unit>(
                    ChannelError(
                        "unimplemented",
                        "initiateOnDeviceConversionMeasurement is only available on iOS."
                    )
                )
                val error = result.exceptionOrNull()
                if (error != null) {
                    reply.reply(wrapError(error))
                } else {
                    reply.reply(listOf(null))
                }
            }
            4 -> {
                val args = message as List<Any?>
                // A null string is accepted and passed on to the runnable as is.
                val text = args[0] as String?
                val wrappedResult = ChatSessionStore(reply, 7)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(IndexedRunnable(worker, text, taskCompletionSource, 12))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        15
                    )
                )
            }
            5 -> {
                val args = message as List<Any?>
                // The first argument must be non-null, while the second may be null.
                val firstArg = args[0] as String
                val secondArg = args[1] as String?
                val wrappedResult = ChatSessionStore(reply, 5)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(
                    IndexedArgsRunnable(worker, firstArg, secondArg, taskCompletionSource, 4)
                )
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        12
                    )
                )
            }
            6 -> {
                val args = message as List<Any?>
                // The cast is to a non-null Boolean, so a null flag throws here and nothing is
                // queued.
                val flag = args[0] as Boolean
                val wrappedResult = ChatSessionStore(reply, 3)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerFlagRunnable(worker, flag, taskCompletionSource, 0))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        13
                    )
                )
            }
            7 -> {
                val wrappedResult = ChatSessionStore(reply, 1)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                // Unlike index 0, this WorkerTaskRunnable is built with the worker first and no
                // trailing number.
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerTaskRunnable(worker, taskCompletionSource))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        20
                    )
                )
            }
            8 -> {
                val args = message as List<Any?>
                val number = args[0] as Long
                val wrappedResult = ChatSessionStore(reply, 9)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(LongArgRunnable(worker, number, taskCompletionSource))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        16
                    )
                )
            }
            9 -> {
                val args = message as List<Any?>
                // Generics are erased, so the Boolean? value type is not checked per entry; a
                // wrong value type surfaces only when an entry is read.
                val map = args[0] as Map<String, Boolean?>
                val wrappedResult = ChatSessionStore(reply, 6)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerMapRunnable(map, worker, taskCompletionSource, 1))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        18
                    )
                )
            }
            else -> {
                val args = message as List<Any?>
                // Here the map itself may be null, unlike the map casts at indices 2 and 9.
                val map = args[0] as Map<String, Any?>?
                val wrappedResult = ChatSessionStore(reply, 2)
                val worker: Worker = handler
                val taskCompletionSource = TaskCompletionSource<Any?>()
                // Every index other than 0 to 9, including negative ones, reaches this branch.
                FlutterFirebasePlugin.cachedThreadPool.execute(WorkerMapRunnable(worker, map, taskCompletionSource))
                val task: Task<Any?> = taskCompletionSource.task
                task.addOnCompleteListener(
                    DispatchAdapter(
                        worker,
                        wrappedResult,
                        19
                    )
                )
            }
        }
    }
}
