/*
 * Turns drags on a conversation row into a horizontal swipe gesture. On touch-down it records the
 * start positions and shrinks and fades `itemView`. While moving, the row follows half the
 * finger's travel. On release there are three cases: a tiny movement counts as a tap and opens the
 * conversation (or shows a toast when offline), a movement past the threshold flings the row off
 * screen and then closes the conversation, and anything in between springs the row back.
 * `itemView` must be assigned before any touch arrives or `setActionButtonsState` is called,
 * because both dereference it with `!!`.
 */
package app.conversation.swipe

import android.animation.Animator
import android.annotation.SuppressLint
import app.auth.ChatFragmentOpenEvent
import app.model.ConversationDetailItem
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import com.zalbezo.salesmatechatsdk.R
import com.zalbezo.salesmatechatsdk.app.activity.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.ConversationItemListener
import ui.ButtonVisibility
import kotlin.math.abs

internal class ConversationSwipeListener(
    val context: Application,
    val chatSession: ConversationItemListener,
    val conversationDetailItem: ConversationDetailItem,
) : OnTouchListener {

    /**
     * The row's `view.x` captured at `ACTION_DOWN`; moves offset from it and a tap restores it.
     */
    var startTranslationX = 0f
    /**
     * Screen-absolute X at `ACTION_DOWN`, so `dX` is unaffected by the row moving under the
     * finger.
     */
    var touchDownRawX = 0f
    /**
     * Compared with the halved distance in pixels, so the finger must travel less than 10 px for a
     * tap.
     */
    private val SWIPE_SLOP = 5f
    /**
     * Converted to pixels with the display density; at density 2 the halved distance must exceed
     * 160 px, which is 320 px of finger travel.
     */
    private val SWIPE_THRESHOLD_DP = 80f

    /**
     * The row container that gets scaled on press and whose touch listener is cleared once a fling
     * starts.
     */
    var itemView: ViewGroup? = null

    /**
     * `INVISIBLE` hides a button but keeps its layout space, so the row's layout does not shift;
     * any value other than the three constants leaves both buttons unchanged.
     */
    fun setActionButtonsState(@ButtonVisibility value: Int) {
        val itemView = itemView!!
        val optBtn = itemView.findViewById<View>(R.id.s24_csdk_item_swipe)
        val delBtn = itemView.findViewById<View>(R.id.s24_csdk_conversations_del)
        when (value) {
            ButtonVisibility.ALL -> {
                optBtn.visibility = View.VISIBLE
                delBtn.visibility = View.VISIBLE
            }

            ButtonVisibility.ONLY_STAR -> {
                optBtn.visibility = View.INVISIBLE
                delBtn.visibility = View.VISIBLE
            }

            ButtonVisibility.HIDDEN -> {
                optBtn.visibility = View.INVISIBLE
                delBtn.visibility = View.INVISIBLE
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val density = context.resources.displayMetrics
        // Computed before the `when`, so on `ACTION_DOWN` it still uses the previous
        // `touchDownRawX`; that branch never reads it.
        val dX =
            (event.rawX - touchDownRawX) / 2 //reduce swipe distance by half
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startTranslationX = view.x
                touchDownRawX = event.rawX
                itemView!!.animate().scaleX(0.9f)
                    .scaleY(0.9f)
                    .alpha(0.9f).setDuration(50).start()
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: a finger moved 100 px right shifts the row 50 px.
                view.x = startTranslationX + dX
                true
            }

            MotionEvent.ACTION_UP -> {
                // Both directions count, so a drag of -8 px (dX = -4) is still a tap.
                if (abs(dX) < SWIPE_SLOP) {
                    itemView!!.animate().scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f).setDuration(50).start()
                    view.x = startTranslationX
                    // treated as a tap: open the conversation when a network is available
                    val session = chatSession.sessionStore as ChatSessionStore
                    val c = (session.context)

                    val mgr =
                        c.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    // With no default network this is null, and the code falls through to the
                    // toast.
                    val network = mgr.activeNetwork
                    if (network != null) {
                        val caps = mgr.getNetworkCapabilities(network)
                        // Only these three transports count as usable; any other transport is
                        // treated as offline.
                        if (caps != null && (caps.hasTransport(TRANSPORT_WIFI) ||
                                caps.hasTransport(TRANSPORT_CELLULAR) ||
                                caps.hasTransport(TRANSPORT_ETHERNET))
                        ) {
                            // The item is taken out of the store before the chat screen is
                            // launched.
                            session.store.items.remove(conversationDetailItem)
                            val applicationContext = c.applicationContext
                            val it = Intent(applicationContext, MainActivity::class.java)
                            it.putExtra("SCREEN_OPEN_EVENT", ChatFragmentOpenEvent(conversationDetailItem))
                            // Required because the activity is started from the application
                            // context rather than an activity.
                            it.flags = FLAG_ACTIVITY_NEW_TASK
                            applicationContext.startActivity(it)
                            // Returning here skips the offline toast below.
                            return true
                        }
                    }

                    val msg = c.resources.getString(R.string.s24_csdk_given_file_activity)
                    Toast.makeText(c, msg, LENGTH_LONG).show()
                } else if (abs(dX) > TypedValue.applyDimension(
                        COMPLEX_UNIT_DIP,
                        SWIPE_THRESHOLD_DP,
                        density
                    )
                ) {
                    // Clears the touch listener on `itemView` so no new gesture on it can
                    // interfere while the fling animates.
                    itemView?.setOnTouchListener(null)

                    // 200 dp in pixels, added so the row clears the edge even with the overshoot;
                    // nullable only because of `resources?.let`.
                    val w =
                        view.context.resources?.let { r ->
                            r.run {
                                TypedValue.applyDimension(
                                    COMPLEX_UNIT_DIP, 200f, displayMetrics
                                )
                            }
                        }

                    // move the row fully off screen in the swipe direction
                    val distance: Float = when {
                        // Right swipe: the target translation is 200 dp plus the parent's width,
                        // or the screen width if the parent is not a View. Example: 400 px + 1080
                        // px gives 1480 px.
                        view.x > startTranslationX -> w?.toInt()?.plus(
                            when (val pr = view.parent) {
                                is View -> {
                                    pr.width
                                }

                                else -> {
                                    view.resources.displayMetrics.widthPixels
                                }
                            }
                        )

                        else -> w?.toInt()?.let { view.width * -1 - it }
                    }!!.toFloat()
                    view.animate().setInterpolator(
                        OvershootInterpolator(
                            0.6f
                        )
                    ).translationX(distance).setDuration(300).setListener(object :
                        Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {}
                        override fun onAnimationCancel(animation: Animator?) {}
                        override fun onAnimationRepeat(animation: Animator?) {}
                        // The conversation is closed only after the row has left the screen.
                        // `Unconfined` starts `closeConversation` on the animation callback's
                        // thread until its first suspension.
                        override fun onAnimationEnd(animation: Animator?) {

                            CoroutineScope(Dispatchers.Unconfined).launch {
                                chatSession.closeConversation(conversationDetailItem)
                            }
                        }
                    }).start()

                } else {
                    // Between slop and threshold: undo the press effect and spring back to the
                    // layout position, since translation 0 means no offset.
                    itemView!!.animate().scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f).setDuration(50).start()
                    view.animate()
                        .setInterpolator(OvershootInterpolator(0.6f))
                        .translationX(0f)
                        .setDuration(300)
                        .start()
                }
                // The up event is consumed in all three cases.
                true
            }

            // A cancelled gesture, for example one taken over by a parent, gets the same restore
            // as a short swipe.
            MotionEvent.ACTION_CANCEL -> {
                itemView!!.animate().scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f).setDuration(50).start()
                view.animate()
                    .setInterpolator(OvershootInterpolator(0.6f))
                    .translationX(0f)
                    .setDuration(300)
                    .start()
                true
            }

            else -> true
        }
    }

}
