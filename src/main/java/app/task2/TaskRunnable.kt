/*
 * Runs one of five jobs, picked by type, on whatever thread executes it: it plays a DTMF digit
 * sequence, reports an upload error to its listener, finishes a wakeful service start, builds and
 * animates a conversation preview view, or runs a polling loop. The secondary constructors pack
 * their typed arguments into the generic target, objArg1, objArg2 and intArg fields and set type
 * 4, 1 or 2. Types 0 and 3 come only from the primary constructor. run() casts the fields back
 * according to type, so their contents must match the type the object was built with, or a
 * ClassCastException follows.
 */
package app.task2

import strings.StringUtils
import animation.SwipeAnimatorListener
import holder.ToneHolder
import service.ContextHolder
import app.media2.TextViewImageGetter
import swipe.ChatSessionStore
import app.conversation.swipe.ConversationSwipeListener
import app.measurement.LogSink
import app.measurement.ServiceHost
import measurement.UploadListener
import measurement.UploadTask
import measurement.WakefulService
import app.message.BlockData
import app.message.HtmlBlockDataItem
import app.message.TextBlockDataItem
import app.model.ConversationDetailItem
import conversation.ConversationType
import enums.IntEnums
import lists.ListUtils
import ui.FragmentUtils
import listener.ConversationItemListener
import polling.PollingTask
import p3.i_2
import p3.n_2
import i3.k_2
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Service
import android.content.Intent
import android.media.ToneGenerator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalbezo.salesmatechatsdk.app.view.htmltextview.HtmlTextView
import java.io.IOException
import java.util.Arrays

/**
 * The meaning of target, objArg1, objArg2 and intArg depends entirely on type; any type other than
 * 0 to 3 falls into the polling branch.
 */
class TaskRunnable(
    val target: Any?,
    val objArg1: Any?,
    val objArg2: Any?,
    val intArg: Int,
    val type:  Int,
) : Runnable {

    /**
     * Stores pollExpire in target, the pollInterval flag in objArg1 and the task in objArg2, with
     * type 4, which the else branch of run() reads back in that layout.
     */
    constructor(
        pollingTask:  PollingTask?,
        pollExpire:       Int?,
        pollInterval:       Boolean?,
        intArg:           Int,
    ) : this(pollExpire, pollInterval, pollingTask, intArg, 4)

    /**
     * Stores the task in target, the exception in objArg1, the body bytes in objArg2 and
     * responseCode in intArg, with type 1.
     */
    constructor(
        uploadTask: UploadTask<*>?,
        responseCode: Int,
        params: IOException?,
        bytes: ByteArray?,
        headers: Map<*, *>?,
    ) : this(uploadTask, params, bytes, responseCode, 1)

    /**
     * Stores the caller in target, the log sink in objArg1, the intent in objArg2 and startId in
     * intArg, with type 2.
     */
    constructor(
        caller: ContextHolder?,
        startId: Int,
        serviceHost: LogSink?,
        intent: Intent?,
    ) : this(caller, serviceHost, intent, startId, 2)

    override fun run() {
        when (type) {

            // target is the digit pattern, objArg2 holds the generator and intArg is each tone's
            // length in milliseconds. Each character is followed by a sleep of intArg + 80 ms, so
            // tones never overlap. For example, "12" with intArg 100 blocks the thread for about
            // 360 ms.
            0 -> {
                val toneHolder = objArg2 as ToneHolder
                val pattern    = target as String
                for (ch in pattern) {
                    // Only digits, '*', '#' and uppercase A to D map to tones; '*' maps to
                    // TONE_DTMF_S and '#' to TONE_DTMF_P. Any other character, lowercase letters
                    // included, yields -1.
                    val tone = when (ch.toString()) {
                        "0" -> ToneGenerator.TONE_DTMF_0
                        "1" -> ToneGenerator.TONE_DTMF_1
                        "2" -> ToneGenerator.TONE_DTMF_2
                        "3" -> ToneGenerator.TONE_DTMF_3
                        "4" -> ToneGenerator.TONE_DTMF_4
                        "5" -> ToneGenerator.TONE_DTMF_5
                        "6" -> ToneGenerator.TONE_DTMF_6
                        "7" -> ToneGenerator.TONE_DTMF_7
                        "8" -> ToneGenerator.TONE_DTMF_8
                        "9" -> ToneGenerator.TONE_DTMF_9
                        "*" -> ToneGenerator.TONE_DTMF_S
                        "#" -> ToneGenerator.TONE_DTMF_P
                        "A" -> ToneGenerator.TONE_DTMF_A
                        "B" -> ToneGenerator.TONE_DTMF_B
                        "C" -> ToneGenerator.TONE_DTMF_C
                        "D" -> ToneGenerator.TONE_DTMF_D
                        else -> -1
                    }
                    // An unmapped character plays nothing but still waits the full gap, which
                    // keeps the spacing of the sequence.
                    if (tone != -1) toneHolder.generator?.startTone(tone, intArg)
                    Thread.sleep((intArg + 80).toLong())
                }
                // The generator is released only after the whole pattern has played, so it can't
                // be used for more tones afterwards.
                toneHolder.generator!!.release()
            }

            // Forwards the response code, the exception and the body to the task's callback, which
            // must be an UploadListener.
            1 -> {
                val uploadTask        = target      as UploadTask<*>
                val uploadTaskResult  = objArg1      as IOException?
                val uploadTaskResult2 = objArg2  as ByteArray?
                val delegate = uploadTask.callback as UploadListener
                delegate.onError(intArg, uploadTaskResult, uploadTaskResult2)
            }

            2 -> {
                val startId             = intArg
                val serviceHostStartSer = target         as ContextHolder
                val service             = serviceHostStartSer.service    as Service
                val wakefulService      = service        as WakefulService
                // stopSelfResult returns true only when startId is the service's most recent
                // start, so the logging and the wakeful completion below run only after the last
                // pending request.
                if (wakefulService.stopSelfResult(startId)) {
                    val flag = objArg1 as LogSink
                    flag.log.infoId(startId, "Local AppMeasurementService processed last upload request. StartId")
                    val host = ServiceHost.getInstance(service, null, null).sink
                    // The host is checked for initialization before its log is used.
                    ServiceHost.checkInitialized(host)
                    host.log.info("Completed wakeful intent.")
                    wakefulService.completeWakefulIntent(objArg2 as Intent)
                }
            }

            // target is the session store, objArg1 the conversation item, objArg2 the parent view
            // group and intArg a count that picks the action-button state at the end.
            3 -> {
                val listener     = target    as ChatSessionStore
                val inflater     = LayoutInflater.from(listener.context)
                val itemListener = ConversationItemListener(listener)
                val itemSwipeListener = ConversationSwipeListener(
                    listener.context, itemListener, objArg1 as ConversationDetailItem
                )
                val detailItem    = objArg1 as ConversationDetailItem
                val parentViewGroup = objArg2 as ViewGroup

                // The layouts are inflated and the inner one is inserted into the outer frame only
                // when the listener has no view yet.
                if (itemSwipeListener.itemView == null) {
                    val inflatedTopView = inflater.inflate(
                        2131558593, parentViewGroup, false
                    ) as ViewGroup
                    val inflatedCentreView = inflater.inflate(
                        2131558600, inflatedTopView, false
                    )
                    (inflatedTopView.findViewById<FrameLayout>(2131362435))
                        .addView(inflatedCentreView)
                    itemSwipeListener.itemView = inflatedTopView
                }

                // The view is added at index 0 only when it has no parent, because adding a view
                // that is already attached would throw.
                if (itemSwipeListener.itemView!!.parent == null) {
                    parentViewGroup.addView(itemSwipeListener.itemView!!, 0)
                }

                val top = itemSwipeListener.itemView!!.findViewById<View>(2131362437)
                val imageView = top.findViewById<View>(2131362432) as ImageView

                val user = detailItem.user
                val profileUrl = user?.profileUrl
                val firstName  = user?.firstName

                // Without a profile URL, an avatar is drawn from the first name at the image
                // view's height; otherwise Glide loads the URL into the image view.
                if (profileUrl.isNullOrEmpty()) {
                    imageView.setImageDrawable(
                        FragmentUtils.avatarDrawable(imageView.layoutParams.height, firstName)
                    )
                } else {
                    Glide.with(imageView.context)
                        .load(profileUrl)
                        .e(k_2.c)
                        .t(n_2.c, i_2())
                        .into(imageView)
                }

                // The type lookup yields 0 when no name matches, which counts as the first type (1)
                var messageType =
                    detailItem.conversations?.lastMessageData?.messageType ?: ""
                // A blank message type skips the lookup. A type that resolves to 2 replaces the
                // avatar with a fixed image.
                if (!StringUtils.isBlank(messageType)) {
                    val conversationType = Arrays.stream(IntEnums.values(5))
                        .filter { v -> ConversationType.name(v)
                            .equals(messageType, ignoreCase = true) }
                        .findFirst().orElse(1)
                    if (conversationType == 2) {
                        imageView.setImageResource(2131230975)
                    }
                }

                // The default text stays in use when the type is blank, when there is no block
                // data, when the first block's kind is unmatched, or when an exception is thrown.
                val defaultMessage = "New message received."
                var str: String? = defaultMessage
                val webView = itemSwipeListener.itemView!!
                    .findViewById<HtmlTextView>(2131362438)
                val messageToShow =
                    itemSwipeListener.itemView!!.findViewById<TextView>(2131362439)
                messageType =
                    detailItem.conversations?.lastMessageData?.messageType ?: ""
                try {
                    if (!StringUtils.isBlank(messageType)) {
                        val findFirst = Arrays.stream(IntEnums.values(5))
                            .filter { v -> ConversationType.name(v)
                                .equals(messageType, ignoreCase = true) }
                            .findFirst()
                        var conversationType = findFirst.orElse(0)
                        if (conversationType == 0) {
                            conversationType = 1
                        }
                        // Type 2 shows a rating prompt; types 1, 3 and 4 take their text from the
                        // first block of the last message.
                        if (conversationType == 2) {
                            str = "Please rate your experience"
                        } else if (conversationType == 1 ||
                                conversationType == 3 ||
                                conversationType == 4) {
                            val messageData = detailItem.conversations?.lastMessageData?.blockData
                            if (messageData != null && !messageData.isEmpty()) {
                                // The block kind is taken by ordinal: 0 is plain text, 1 to 3 are
                                // HTML text, 4 and 5 give fixed file and image notices. Any other
                                // ordinal yields null, which falls back to the default text below.
                                str = (ListUtils.first(messageData) as BlockData?)?.let { blockDataItem: BlockData ->
                                    when (blockDataItem.blockType.ordinal) {
                                        0 -> {
                                            return@let (blockDataItem as TextBlockDataItem).text
                                        }
                                        1, 2, 3 -> {
                                            return@let (blockDataItem as HtmlBlockDataItem).text
                                        }
                                        4 -> {
                                            return@let "You received a file."
                                        }
                                        5 -> {
                                            return@let "You received an image."
                                        }
                                        else -> return@let null
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // keeps the text chosen so far
                }
                // A null choice is replaced by the default text before it is handed on together
                // with an image getter bound to the same view.
                webView.g(str ?: defaultMessage, TextViewImageGetter(webView))

                messageToShow.visibility = View.VISIBLE
                // The sender-name line is hidden for type 2 and visible for every other type,
                // including a blank type.
                if (!StringUtils.isBlank(messageType)) {
                    if (Arrays.stream(IntEnums.values(5))
                            .filter { v -> ConversationType.name(v)
                                .equals(messageType, ignoreCase = true) }
                            .findFirst().orElse(1) == 2) {
                        messageToShow.visibility = View.GONE
                    }
                }
                // Missing name parts become empty strings. For example, first name "Ann" with no
                // last name gives "Ann ", and no user at all gives a single space.
                messageToShow.text =
                    String.format("%s %s", user?.firstName ?: "", user?.lastName ?: "")

                val top2       = itemSwipeListener.itemView!!.findViewById<View>(2131362433)
                val itemView    = itemSwipeListener.itemView!!
                val centerLayout = itemView.findViewById<View>(2131362435) as ViewGroup
                // The centre layout starts invisible while the top view fades from alpha 0 to 1
                // over 400 ms; the centre layout and the swipe listener are passed to the animator
                // listener.
                centerLayout.visibility = View.INVISIBLE
                val ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(
                    top2, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f)
                ).setDuration(400L)
                ofPropertyValuesHolder.addListener(
                    SwipeAnimatorListener(itemSwipeListener, centerLayout, 3)
                )
                ofPropertyValuesHolder.start()

                // intArg 1 maps to state 3, 2 maps to 1, and 3 or more maps to 2. Zero or a
                // negative value leaves the buttons unchanged.
                when {
                    intArg == 1 -> itemSwipeListener.setActionButtonsState(3)
                    intArg == 2 -> itemSwipeListener.setActionButtonsState(1)
                    intArg >= 3 -> itemSwipeListener.setActionButtonsState(2)
                }
            }

            else -> {
                // objArg2 is the polling task. If it is not running, the branch returns at once.
                val rc = objArg2 as PollingTask
                if (!rc.running) return
                // mode is read once before the loop, so a change to rc.mode during polling is not
                // seen by this run.
                val mode = rc.mode
                while (rc.running) {
                    val flag = objArg1 as Boolean?
                    val value = target as Int?
                    try {
                        val result = when (mode) {
                            // Modes 7 and 8 pass the value, the flag and intArg to applyMode.
                            // Other modes branch on the flag, so a null flag throws inside the
                            // try, which ends the loop.
                            7, 8 -> rc.applyMode(value, flag, intArg)
                            else -> {
                                if (flag!!)
                                    rc.applyFlag(value, flag, intArg)
                                else
                                    rc.applyPlain(value, intArg)
                            }
                        }

                        // updateTask is posted to the handler after each pass only while the task
                        // is still running.
                        if (rc.running) rc.handler.post(rc.updateTask)

                        // A result of 0 ends polling; any other result loops again as long as
                        // running stays true.
                        if (result == 0) break
                    } catch (e: Exception) {
                        // An exception is printed and also ends the loop, so one failure stops all
                        // further polling in this run.
                        println(e)
                        break
                    }
                }
            }
        }
    }
}
