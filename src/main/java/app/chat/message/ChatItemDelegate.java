/*
 * Adapter delegate for chat messages, with the case chosen by `type`: 0 handles bot comments, 1
 * handles non-bot user comments and send_and_close messages, and any other value handles the
 * email_asked form. MessageAdapterBase routes items through accepts, inflates through
 * createHolder, and calls bind after it has set the date header and the deleted-message alpha. For
 * types 0 and 1, bind puts the message's block data into a nested adapter owned by the holder. For
 * the form, bind fills the name and email fields from the contact provider or the item, attaches
 * FieldWatchers that write edits back into the item, and locks the fields once the contact has an
 * id or the item is flagged isUnread.
 */
package app.chat.message;

import app.model.ContactData;
import app.model.User;

import app.message.MessageItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.zalbezo.salesmatechatsdk.app.view.AppTextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import androidx.core.content.ContextCompat;

import app.chat.ThemeColors;
import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.MessageAdapterListener;
import app.util.FragmentUtils;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ChatItemDelegate extends MessageAdapterBase {
    // The activity for the message list types, the contact provider for the email form type.
    public final Object source;
    /**
     * The same listener the base class stores; NestedListHolder hands it to the nested
     * ChatHeaderAdapter, and the form uses it to build the submit click handler.
     */
    public final MessageAdapterListener listener2;
    /**
     * Picks the branch in accepts, bind and createHolder: 0 for bot comments, 1 for user messages,
     * any other value for the email form; the contact-provider constructor always sets 2.
     */
    public final int type;
    /**
     * Remembers the watcher that replaceWatcher last attached to each edit field, so a rebind of a
     * recycled view can detach it; the keys are weak references to the views.
     */
    private final Map<View, TextWatcher> boundWatchers = new WeakHashMap<>();

    /**
     * Email-form delegate: source holds the contact provider, which bind invokes three times per
     * bind to read the contact's id, email and name.
     */
    public ChatItemDelegate(FragmentActivity activity, MessageAdapterListener listener, Function0<ContactData> contactProvider) {
        super(activity, listener);
        type =2;
        Intrinsics.checkNotNullParameter(listener, "messageAdapterListener");
        listener2 = listener;
        source = contactProvider;
    }

    /**
     * List delegate for any i: source is always the activity, which NestedListHolder casts back to
     * FragmentActivity, and i is kept in type to select the bot or user branch elsewhere.
     */
    public ChatItemDelegate(FragmentActivity activity, MessageAdapterListener listener, int i) {
        super(activity, listener);
        type = i;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(listener, "messageAdapterListener");
                listener2 = listener;
                source = activity;
                break;
            default:
                Intrinsics.checkNotNullParameter(listener, "messageAdapterListener");
                listener2 = listener;
                source = activity;
        }

    }

    /**
     * Enables submit only when the name field (delegate) and the email field (owner) each hold at
     * least one character, otherwise disables it at half alpha; e.g. name "Ann" with an empty
     * email gives disabled at 0.5. Runs at the end of each form bind and from every FieldWatcher
     * edit.
     */
    public static void updateSubmitState(EmailFormBinding cameraApiHost) {
        CharSequence nameContent = cameraApiHost.delegate.getEditableText();
        Intrinsics.checkNotNullExpressionValue(nameContent, "edtName.editableText");
        boolean enabled = false;
        if (nameContent.length() > 0) {
            CharSequence emailContent = cameraApiHost.owner.getEditableText();
            Intrinsics.checkNotNullExpressionValue(emailContent, "edtEmail.editableText");
            if (emailContent.length() > 0) {
                enabled = true;
            }
        }
        AppTextView btnSubmit = cameraApiHost.state;
        btnSubmit.setEnabled(enabled);
        float alpha = enabled ? 1f : 0.5f;
        btnSubmit.setAlpha(alpha);
    }

    /**
     * The put stores the new watcher and returns the old one in one step; removing the old one
     * keeps a recycled field from still writing into the item it showed before, then the new
     * watcher is attached.
     */
    private void replaceWatcher(AppCompatEditText field, TextWatcher watcher) {
        TextWatcher previous = boundWatchers.put(field, watcher);
        if (previous != null) {
            field.removeTextChangedListener(previous);
        }
        field.addTextChangedListener(watcher);
    }

    @Override
    public final boolean accepts(@NonNull MessageItem messageItem) {
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(messageItem, "item");
                // Type 0 takes only comment messages flagged as bot.
                return Intrinsics.areEqual(messageItem.getMessageType(), "comment") && messageItem.isBot();
            case 1:
                Intrinsics.checkNotNullParameter(messageItem, "item");
                // Type 1 needs a non-empty user id, a comment or send_and_close type and a non-bot
                // sender, so a bot comment never matches both type 0 and type 1.
                return messageItem.getUserId().length() > 0 && (Intrinsics.areEqual(messageItem.getMessageType(), "comment") || Intrinsics.areEqual(messageItem.getMessageType(), "send_and_close")) && !messageItem.isBot();
            default:
                Intrinsics.checkNotNullParameter(messageItem, "item");
                // The form type matches only email_asked messages.
                return Intrinsics.areEqual(messageItem.getMessageType(), "email_asked");
        }
    }

    @Override
    public final void bind(@NonNull List<? extends MessageItem> list, int i, @NonNull BaseViewHolder baseViewHolder) {
        Intrinsics.checkNotNullParameter(list, "items");
        switch (type) {
            case 0: {
                NestedListHolder nestedListHolder = (NestedListHolder) baseViewHolder;
                List blockData = ((MessageItem) list.get(i)).getBlockData();
                Intrinsics.checkNotNullParameter(blockData, "items");
                // The nested adapter's list is replaced by reference, so the whole nested list is
                // redrawn with notifyDataSetChanged.
                nestedListHolder.adapter.items = blockData;
                nestedListHolder.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                NestedListHolder2 nestedListHolder2 = (NestedListHolder2) baseViewHolder;
                MessageItem messageItem = (MessageItem) list.get(i);
                AppCompatImageView imageView = nestedListHolder2.binding.image;
                // Profile URL and first name stay null when the message has no sender, and are
                // passed to loadImage as they are.
                String string = null;
                String str = null;
                User user = messageItem.sender;
                if (user != null) {
                    str = user.getProfileUrl();
                }
                User user2 = messageItem.sender;
                if (user2 != null) {
                    string = user2.getFirstName();
                }
                FragmentUtils.loadImage(imageView, str, string);
                List blockData = messageItem.getBlockData();
                Intrinsics.checkNotNullParameter(blockData, "items");
                nestedListHolder2.adapter.items = blockData;
                nestedListHolder2.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                FormHolder formHolder = (FormHolder) baseViewHolder;
                MessageItem messageItem2 = (MessageItem) list.get(i);
                String emailId = "";
                String nameHint = "";
                // A null provider result or a null id counts as an empty id.
                ContactData contactData = ((Function0<ContactData>) source).invoke();
                String emailInput = contactData != null ? contactData.getId() : null;
                if (emailInput == null) {
                    emailInput = emailId;
                }
                boolean hasId = emailInput.length() > 0;
                // show is the locked, already-submitted state: the contact has a non-empty id, or
                // the item's isUnread flag is set.
                boolean show = hasId || messageItem2.isUnread;
                View btnSubmit = formHolder.binding.cache;
                // Locked forms hide the cache view and show the state label; open forms show the
                // reverse.
                btnSubmit.setVisibility(show ? View.GONE : View.VISIBLE);
                AppCompatTextView labelSubmitted = formHolder.binding.state;
                labelSubmitted.setVisibility(show ? View.VISIBLE : View.GONE);
                // The input fields live in a nested binding.
                EmailFormBinding cameraApiHost = formHolder.binding.delegate;

                AppTextView btnSubmit1 = cameraApiHost.state;

                ThemeColors.applyPrimaryTint(btnSubmit1);
                ContactData contactData1 = ((Function0<ContactData>) source).invoke();
                String emailInput1 = contactData1 != null ? contactData1.getEmail() : null;
                if (emailInput1 == null) {
                    emailInput1 = emailId;
                }
                if (emailInput1.length() <= 0) {
                    emailInput1 = null;
                }
                if (emailInput1 == null) {
                    emailInput1 = messageItem2.getContactEmail();
                }
                AppCompatEditText edtEmail1 = cameraApiHost.owner;
                // When the item's email is non-null, the field's tag is set during setText so an
                // already attached watcher skips writing the programmatic text into its item;
                // clearing the tag afterwards lets later typing through.
                edtEmail1.setTag(messageItem2.getContactEmail());
                edtEmail1.setText(emailInput1);
                edtEmail1.setTag(null);
                ContactData contactData2 = ((Function0<ContactData>) source).invoke();
                if (contactData2 != null) {
                    String nameInput = contactData2.getName();
                    if (nameInput != null) {
                        nameHint = nameInput;
                    }
                }
                // Same fallback as the email: an empty or missing contact name gives way to the
                // item's stored name.
                if (nameHint.length() <= 0) {
                    nameHint = null;
                }
                if (nameHint == null) {
                    nameHint = messageItem2.getContactName();
                }
                AppCompatEditText edtName12 = cameraApiHost.delegate;
                // Same tag guard as the email field, around the programmatic name setText.
                edtName12.setTag(messageItem2.getContactName());
                edtName12.setText(nameHint);
                edtName12.setTag(null);
                // Watchers from the previous bind of a reused view are removed before the new
                // ones are added.
                replaceWatcher(edtEmail1, new FieldWatcher(cameraApiHost, messageItem2, ChatItemDelegate.this, 0));
                replaceWatcher(edtName12, new FieldWatcher(cameraApiHost, messageItem2, ChatItemDelegate.this, 1));
                // On a first bind no watcher existed during setText, so the button state is
                // computed here from the filled-in text.
                updateSubmitState(cameraApiHost);
                // The click handler is built by listener2 from the form binding, this delegate and
                // the value 2.
                btnSubmit1.setOnClickListener(listener2.clickListener(cameraApiHost, ChatItemDelegate.this, 2));
                btnSubmit1.setVisibility(show ? View.GONE : View.VISIBLE);
                // Locked forms make both fields non-clickable and non-focusable, so the text can't
                // be edited.
                boolean flag2 = !show;
                edtName12.setClickable(flag2);
                edtName12.setFocusable(flag2);
                edtName12.setFocusableInTouchMode(flag2);
                boolean flag3 = !show;
                edtEmail1.setClickable(flag3);
                edtEmail1.setFocusable(flag3);
                edtEmail1.setFocusableInTouchMode(flag3);
                // Both branches set background and padding on both fields, because a recycled
                // holder may switch between locked and open; locked fields lose the input look and
                // read as plain text.
                if (show) {
                    edtName12.setBackground(null);
                    edtEmail1.setBackground(null);
                    edtName12.setPadding(0,0,0,0);
                    edtEmail1.setPadding(0,0, 0,0);
                } else {
                    View root = baseViewHolder.itemView;
                    Resources resources = root.getResources();
                    // Open fields get the chat_form_field_padding dimension on all four sides and
                    // the chat_input_background drawable.
                    int fieldPadding = resources.getDimensionPixelOffset(R.dimen.chat_form_field_padding);
                    Context context = root.getContext();
                    Drawable inputBg = ContextCompat.getDrawable(context, R.drawable.chat_input_background);
                    edtName12.setBackground(inputBg);
                    edtEmail1.setBackground(ContextCompat.getDrawable(context, R.drawable.chat_input_background));
                    edtName12.setPadding(fieldPadding, fieldPadding, fieldPadding, fieldPadding);
                    edtEmail1.setPadding(fieldPadding, fieldPadding, fieldPadding, fieldPadding);
                }
            }
        }
    }

    @Override
    public final BaseViewHolder createHolder(@NonNull ViewGroup viewGroup) {
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterCameraDelegate = inflater;
                ViewGroup viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterMessage = layoutInflaterCameraDelegate;
                boolean attachToRoot = false;
                View rawView = layoutInflaterMessage.inflate(R.layout.item_message_bot, viewGroupParent, attachToRoot);
                BotMessageBinding binding = BotMessageBinding.bindLayout(rawView);
                LinearLayout root = binding.target;
                Intrinsics.checkNotNullExpressionValue(root, "inflate(inflater, parent, false).root");
                // NestedListHolder reads source and listener2 from this delegate to build its
                // nested adapter.
                return new NestedListHolder(this, root);
            case 1:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterContent = inflater;
                viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterQr = layoutInflaterContent;
                attachToRoot = false;
                rawView = layoutInflaterQr.inflate(R.layout.item_message_user, viewGroupParent, attachToRoot);
                UserMessageBinding binding2 = UserMessageBinding.bind(rawView);
                LinearLayout root2 = binding2.root;
                Intrinsics.checkNotNullExpressionValue(root2, "inflate(inflater, parent, false).root");
                return new NestedListHolder2(this, root2);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterCameraApi = inflater;
                viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterForm = layoutInflaterCameraApi;
                attachToRoot = false;
                rawView = layoutInflaterForm.inflate(R.layout.item_message_email_asked, viewGroupParent, attachToRoot);
                EmailAskedBinding binding3 = EmailAskedBinding.bindLayout(rawView);
                LinearLayout frame = binding3.owner;
                Intrinsics.checkNotNullExpressionValue(frame, "inflate(inflater, parent, false).root");
                // FormHolder binds the root again itself to reach the form's child views.
                return new FormHolder(frame);
        }
    }
}
