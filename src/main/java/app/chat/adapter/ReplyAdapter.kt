/*
 * Binds a list of User avatars in one of three layouts chosen by `type`, turning one fixed slot
 * into a "+N" overflow badge computed from the total `count`. The `type` sets the layout, the view
 * holder and the binding rules together. Type 0 uses the chat layout with a caption label, while 1
 * and any other value use a frame holder with an icon and a title. `bindItem` casts the holder
 * back to the class that `createViewHolder` built for the same `type`, so the two `when` blocks
 * must stay in step.
 */
package app.chat.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.FragmentUtils.loadImage
import app.model.User
import app.ui.BaseListAdapter
import com.zalbezo.salesmatechatsdk.R
import kotlin.math.abs

/**
 * `count` is the total number of users, which can exceed `items.size`. The badge shows `count`
 * minus the avatars drawn before the badge slot.
 */
internal class ReplyAdapter(private val count: Int, private val type: Int) : BaseListAdapter<User>() {
    override fun getLayoutId() = when (type) {
        0 -> R.layout.layout_avatar_chat
        1 -> R.layout.layout_avatar_launcher
        else -> R.layout.layout_avatar_header
    }

    /**
     * Both type 1 and the `else` branch build a `FrameItemViewHolder`, which is exactly what
     * `bindItem` casts to for those types.
     */
    override fun createViewHolder(view: View) = when (type) {
        0 -> ChatItemViewHolder(this, view)
        1 -> FrameItemViewHolder(this, view)
        else -> FrameItemViewHolder(this, view)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int, item: User) {
        when (type) {
            0 -> (holder as ChatItemViewHolder).binding.apply {
                // In the chat layout, index 3 becomes the counter, so three avatars show before
                // it. With `count` 7 it reads "+4". The index comes from `holder.adapterPosition`,
                // not from the `position` argument.
                if (holder.adapterPosition == 3) {
                    imageView.visibility = View.GONE
                    counter.visibility = View.VISIBLE
                    counter.text = String.format("+%d", count.minus(3))
                    label.text = context.getString(R.string.pm_others)
                } else {
                    // Both branches set every view's visibility, because recycled holders keep
                    // whatever state the previous bind left.
                    imageView.visibility = View.VISIBLE
                    counter.visibility = View.GONE
                    loadImage(imageView, item.profileUrl, item.firstName)
                    label.text = item.firstName
                }
            }
            1 -> (holder as FrameItemViewHolder).binding.apply {
                // The last item gets a 40-pixel right margin (`abs(-40)` is 40), and every other
                // item is reset to zero so a recycled view does not keep it.
                if (holder.adapterPosition == items.size.minus(1)) {
                    val params = root.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(0, 0, abs(-40), 0)
                } else {
                    val params = root.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(0, 0, 0, 0)
                }
                // The launcher layout overflows one slot earlier, at index 2, so it shows two
                // avatars and then "+(count-2)". With `count` 5 it reads "+3".
                if (holder.adapterPosition == 2) {
                    icon.visibility = View.GONE
                    title.visibility = View.VISIBLE
                    title.text = String.format("+%d", count.minus(2))
                } else {
                    icon.visibility = View.VISIBLE
                    title.visibility = View.GONE
                    loadImage(icon, item.profileUrl, item.firstName)
                }
            }
            else -> (holder as FrameItemViewHolder).binding.apply {
                if (holder.adapterPosition == items.size.minus(1)) {
                    val params = root.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(0, 0, abs(-40), 0)
                } else {
                    val params = root.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(0, 0, 0, 0)
                }
                // The header layout matches the launcher binding except that it overflows at index
                // 3, like the chat layout.
                if (holder.adapterPosition == 3) {
                    icon.visibility = View.GONE
                    title.visibility = View.VISIBLE
                    title.text = String.format("+%d", count.minus(3))
                } else {
                    icon.visibility = View.VISIBLE
                    title.visibility = View.GONE
                    loadImage(icon, item.profileUrl, item.firstName)
                }
            }
        }
    }
}
