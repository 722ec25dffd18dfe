package app.chat.message;

import app.model.ContactData;
import app.model.User;

import app.message.MessageItem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import app.camera.host.CameraApiHost;
import app.chat.ThemeColors;
import app.chat.adapter.BaseViewHolder;
import app.chat.adapter.ChatHeaderAdapter;
import app.chat2.ActionClickListener;
import app.di.ApplicationModule;
import app.functional.ContactProvider;
import app.fragment.FragmentUtils;
import app.intrinsics.KotlinIntrinsics;
import app.media.ContentBinding;
import app.compat.ResourceCompat;
import camera.messages.CameraMessageHandler;

/**
 * One delegate for three message kinds chosen by type: 0 bot comments, 1 user comments or
 * send_and_close, anything else the email_asked form.
 */
public final class ChatItemDelegate extends MessageAdapterBase {
    // The activity for the message list types, the contact provider for the email form type.
    public final Object source;
    public final ApplicationModule listener2;
    public final int type;

    public ChatItemDelegate(FragmentActivity activity, ApplicationModule listener, ContactProvider contactProvider) {
        super(activity, listener);
        // The form type reads contact data from source at bind time, so it needs this constructor.
        type =2;
        KotlinIntrinsics.checkNotNullParameter(listener, "messageAdapterListener");
        listener2 = listener;
        source = contactProvider;
    }

    /**
     * Pass only 0 or 1: every value stores the activity as source, while the form branch of bind
     * casts source to ContactProvider.
     */
    public ChatItemDelegate(FragmentActivity activity, ApplicationModule listener, int i) {
        super(activity, listener);
        type = i;
        switch (i) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter(listener, "messageAdapterListener");
                listener2 = listener;
                source = activity;
                break;
            default:
                KotlinIntrinsics.checkNotNullParameter(listener, "messageAdapterListener");
                listener2 = listener;
                source = activity;
        }

    }

    /**
     * Submit is enabled only when both name and email are non-empty; otherwise it is disabled and
     * drawn at half opacity. Static so the field watchers can call it after every edit.
     */
    public static void updateSubmitState(CameraApiHost cameraApiHost) {
        CharSequence nameContent = ((AppCompatEditText) cameraApiHost.delegate).getEditableText();
        KotlinIntrinsics.checkNotNullExpressionValue(nameContent, "edtName.editableText");
        boolean enabled = false;
        if (nameContent.length() > 0) {
            CharSequence emailContent = ((AppCompatEditText) cameraApiHost.owner).getEditableText();
            KotlinIntrinsics.checkNotNullExpressionValue(emailContent, "edtEmail.editableText");
            if (emailContent.length() > 0) {
                enabled = true;
            }
        }
        AppTextView btnSubmit = (AppTextView) cameraApiHost.state;
        btnSubmit.setEnabled(enabled);
        float alpha = enabled ? 1f : 0.5f;
        btnSubmit.setAlpha(alpha);
    }

    @Override
    public final boolean accepts(@NonNull MessageItem messageItem) {
        switch (type) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter(messageItem, "item");
                // Type 0 needs messageType "comment" from the bot.
                return KotlinIntrinsics.areEqual(messageItem.getMessageType(), "comment") && messageItem.isBot();
            case 1:
                KotlinIntrinsics.checkNotNullParameter(messageItem, "item");
                // Type 1 needs a non-empty userId and a non-bot "comment" or "send_and_close";
                // getUserId must be non-null.
                return messageItem.getUserId().length() > 0 && (KotlinIntrinsics.areEqual(messageItem.getMessageType(), "comment") || KotlinIntrinsics.areEqual(messageItem.getMessageType(), "send_and_close")) && !messageItem.isBot();
            default:
                KotlinIntrinsics.checkNotNullParameter(messageItem, "item");
                return KotlinIntrinsics.areEqual(messageItem.getMessageType(), "email_asked");
        }
    }

    @Override
    public final void bind(@NonNull List<MessageItem> list, int i, @NonNull BaseViewHolder baseViewHolder) {
        KotlinIntrinsics.checkNotNullParameter(list, "items");
        switch (type) {
            case 0: {
                NestedListHolder nestedListHolder = (NestedListHolder) baseViewHolder;
                List blockData = ((MessageItem) list.get(i)).getBlockData();
                KotlinIntrinsics.checkNotNullParameter(blockData, "items");
                // The adapter takes the message's own block list, not a copy.
                nestedListHolder.adapter.items = blockData;
                ChatHeaderAdapter adapter = nestedListHolder.adapter;
                adapter.a.e(0, blockData.size());
                return;
            }
            case 1: {
                NestedListHolder2 nestedListHolder2 = (NestedListHolder2) baseViewHolder;
                MessageItem messageItem = (MessageItem) list.get(i);
                AppCompatImageView imageView = (AppCompatImageView) nestedListHolder2.binding.image;
                // Both stay null when the message has no user.
                String string = null;
                String str = null;
                User user = messageItem.user;
                if (user != null) {
                    str = user.getProfileUrl();
                }
                User user2 = messageItem.user;
                if (user2 != null) {
                    string = user2.getFirstName();
                }
                FragmentUtils.loadImage(imageView, str, string);
                List blockData = messageItem.getBlockData();
                KotlinIntrinsics.checkNotNullParameter(blockData, "items");
                nestedListHolder2.adapter.items = blockData;
                ChatHeaderAdapter adapter = nestedListHolder2.adapter;
                adapter.a.e(0, blockData.size());
                return;
            }
            default: {
                FormHolder formHolder = (FormHolder) baseViewHolder;
                MessageItem messageItem2 = (MessageItem) list.get(i);
                String emailId = "";
                String nameHint = "";
                // The provider is invoked separately for id, email and name; a null contact counts
                // as empty.
                ContactData contactData = (ContactData) ((ContactProvider) source).invoke();
                String emailInput = contactData != null ? contactData.getId() : null;
                if (emailInput == null) {
                    emailInput = emailId;
                }
                boolean hasId = emailInput.length() > 0;
                // The form counts as submitted once the contact has a non-empty id or isUnread is
                // set; then the submit button hides, the label shows and the fields become
                // read-only.
                boolean show = hasId || messageItem2.isUnread;
                View btnSubmit = (AppCompatTextView) formHolder.binding.cache;
                btnSubmit.setVisibility(show ? 8 : 0);
                AppCompatTextView labelSubmitted = (AppCompatTextView) formHolder.binding.state;
                labelSubmitted.setVisibility(show ? 0 : 8);
                // The input fields live in a nested binding.
                CameraApiHost cameraApiHost = (CameraApiHost) formHolder.binding.delegate;

                AppTextView btnSubmit1 = (AppTextView) cameraApiHost.state;

                ThemeColors.applyPrimaryTint(btnSubmit1);
                ContactData contactData1 = (ContactData) ((ContactProvider) source).invoke();
                // An empty or null contact email falls back to the message's contact email; the
                // name below follows the same rule.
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
                AppCompatEditText edtEmail1 = (AppCompatEditText) cameraApiHost.owner;
                // A non-null tag marks this setText as programmatic, so watchers left from earlier
                // binds of this recycled view skip saving it; it only does so while
                // getContactEmail is non-null.
                edtEmail1.setTag(messageItem2.getContactEmail());
                edtEmail1.setText(emailInput1);
                edtEmail1.setTag(null);
                ContactData contactData2 = (ContactData) ((ContactProvider) source).invoke();
                if (contactData2 != null) {
                    String nameInput = contactData2.getName();
                    if (nameInput != null) {
                        nameHint = nameInput;
                    }
                }
                if (nameHint.length() <= 0) {
                    nameHint = null;
                }
                if (nameHint == null) {
                    nameHint = messageItem2.getContactName();
                }
                AppCompatEditText edtName12 = (AppCompatEditText) cameraApiHost.delegate;
                edtName12.setTag(messageItem2.getContactName());
                edtName12.setText(nameHint);
                edtName12.setTag(null);
                // addTextChangedListener keeps earlier watchers, so each bind of a reused view
                // adds two more.
                edtEmail1.addTextChangedListener(new FieldWatcher(cameraApiHost, messageItem2, ChatItemDelegate.this, 0));
                edtName12.addTextChangedListener(new FieldWatcher(cameraApiHost, messageItem2, ChatItemDelegate.this, 1));
                // The watchers just added saw none of the prefilled text, so the button state is
                // set here.
                updateSubmitState(cameraApiHost);
                btnSubmit1.setOnClickListener(new ActionClickListener(cameraApiHost, ChatItemDelegate.this, 2));
                btnSubmit1.setVisibility(show ? 8 : 0);
                boolean flag2 = !show;
                edtName12.setClickable(flag2);
                edtName12.setFocusable(flag2);
                edtName12.setFocusableInTouchMode(flag2);
                boolean flag3 = !show;
                edtEmail1.setClickable(flag3);
                edtEmail1.setFocusable(flag3);
                edtEmail1.setFocusableInTouchMode(flag3);
                // Read-only fields drop their box and padding so they look like plain text;
                // editable ones get them back, since the view may be reused.
                if (show) {
                    edtName12.setBackground(null);
                    edtEmail1.setBackground(null);
                    edtName12.setPadding(0,0,0,0);
                    edtEmail1.setPadding(0,0, 0,0);
                } else {
                    View root = baseViewHolder.itemView;
                    Resources resources = root.getResources();
                    int fieldPadding = resources.getDimensionPixelOffset(2131165667);
                    Context context = root.getContext();
                    Drawable inputBg = ResourceCompat.getDrawable(context, 2131230847);
                    edtName12.setBackground(inputBg);
                    edtEmail1.setBackground(inputBg);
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
                KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterCameraDelegate = inflater;
                ViewGroup viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterMessage = layoutInflaterCameraDelegate;
                boolean attachToRoot = false;
                // attachToRoot false: the parent only supplies layout params, and RecyclerView
                // attaches the view itself.
                View rawView = layoutInflaterMessage.inflate(2131558549, viewGroupParent, attachToRoot);
                CameraMessageHandler binding = CameraMessageHandler.bindLayout(rawView);
                LinearLayout root = (LinearLayout) binding.target;
                KotlinIntrinsics.checkNotNullExpressionValue(root, "inflate(inflater, parent, false).root");
                return new NestedListHolder(this, root);
            case 1:
                KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterContent = inflater;
                viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterQr = layoutInflaterContent;
                attachToRoot = false;
                rawView = layoutInflaterQr.inflate(2131558560, viewGroupParent, attachToRoot);
                ContentBinding binding2 = ContentBinding.bind(rawView);
                LinearLayout root2 = (LinearLayout) binding2.root;
                KotlinIntrinsics.checkNotNullExpressionValue(root2, "inflate(inflater, parent, false).root");
                return new NestedListHolder2(this, root2);
            default:
                KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
                LayoutInflater layoutInflaterCameraApi = inflater;
                viewGroupParent = viewGroup;
                LayoutInflater layoutInflaterForm = layoutInflaterCameraApi;
                attachToRoot = false;
                rawView = layoutInflaterForm.inflate(2131558554, viewGroupParent, attachToRoot);
                // FormHolder binds the same layout again from the root it receives.
                CameraApiHost binding3 = CameraApiHost.bindLayout(rawView);
                LinearLayout frame = (LinearLayout) binding3.owner;
                KotlinIntrinsics.checkNotNullExpressionValue(frame, "inflate(inflater, parent, false).root");
                return new FormHolder(frame);
        }
    }
}
