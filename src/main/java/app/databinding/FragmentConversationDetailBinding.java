/*
 * Groups the conversation screen's views into final fields that the constructor fills once, so the
 * screen and its actions read each view without looking it up again. Views that repeat a shape
 * come as nested bindings: two HeaderBinding headers, the business section, the e-mail form and
 * the typing row.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.EmailFormBinding;
import app.ui.holder.SectionBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

/**
 * Written from its callers (ConversationDetailFragment, which inflates fragment_conversation_detail
 * and looks its views up, and the screen's actions): the views of the conversation screen.
 */
public final class FragmentConversationDetailBinding {
    public final LinearLayout root;
    public final AppBarLayout appBar;
    public final AppCompatEditText messageInput;
    public final AppCompatImageView attachButton;
    public final SectionBinding businessSection;
    /**
     * The business and contact headers share one type, so which is which rests only on the
     * argument's place in the constructor.
     */
    public final HeaderBinding businessHeader;
    public final HeaderBinding contactHeader;
    public final EmailFormBinding form;
    public final LoadingLayoutBinding loadingLayout;
    /**
     * askEmailLayout, closedLayout and messageLayout are all LinearLayouts, so swapping them among
     * the constructor's arguments still compiles but binds the wrong view.
     */
    public final LinearLayout askEmailLayout;
    public final LinearLayout closedLayout;
    public final LinearLayout messageLayout;
    public final RecyclerView messageList;
    public final Toolbar toolbar;
    public final AppTextView sendButton;
    public final AppTextView startNewChatText;

    /**
     * Takes the views in the order the fields are declared and checks none for null, so a view
     * missing from the layout shows up only where its field is used.
     */
    public FragmentConversationDetailBinding(LinearLayout root, AppBarLayout appBar, AppCompatEditText messageInput,
            AppCompatImageView attachButton, SectionBinding businessSection, HeaderBinding businessHeader,
            HeaderBinding contactHeader, EmailFormBinding form, LoadingLayoutBinding loadingLayout,
            LinearLayout askEmailLayout, LinearLayout closedLayout, LinearLayout messageLayout,
            RecyclerView messageList, Toolbar toolbar, AppTextView sendButton, AppTextView startNewChatText) {
        this.root = root;
        this.appBar = appBar;
        this.messageInput = messageInput;
        this.attachButton = attachButton;
        this.businessSection = businessSection;
        this.businessHeader = businessHeader;
        this.contactHeader = contactHeader;
        this.form = form;
        this.loadingLayout = loadingLayout;
        this.askEmailLayout = askEmailLayout;
        this.closedLayout = closedLayout;
        this.messageLayout = messageLayout;
        this.messageList = messageList;
        this.toolbar = toolbar;
        this.sendButton = sendButton;
        this.startNewChatText = startNewChatText;
    }
}
