package app.chat2;

import android.content.Context;
import android.os.Build;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import adapter.ContactFormHolder;
import adapter.FileMessageHolder;
import adapter.MessageHolder;
import adapter.RemarkHolder;
import callbacks.ItemClickListener;
import app.chat.NotificationHelper;
import di.ApplicationModule;
import emoji.EmojiAdapter;
import app.camera.host.CameraApiHost;
import listeners.DialogActionListener;
import app.message.FileAttachmentBlock;
import app.message.FileAttachmentData;
import app.message.FileBlockDataItem;
import app.message.MessageItem;
import app.model.Conversation;
import app.model.ConversationDetailItem;
import app.model.EmojiMapping;
import permissions.DialogUtils;
import runtime.KotlinIntrinsics;
import text.StringExtensions;
import app.ui.BaseFragment;
import app.ui.ErrorCallback;
import util.FragmentUtils;
import views.RemarkBinding;

import java.util.List;

/**
 * Shared click handler; kind selects the case, and target and payload hold that case's context
 * objects, whose types differ per kind.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ActionClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        Conversation conversation = null;
        switch (this.kind) {
            case 0:
                CameraApiHost host = (CameraApiHost) this.target;
                BaseFragment detailFragment = (ConversationDetailFragment) this.payload;
                KotlinIntrinsics.checkNotNullParameter(detailFragment, "this$0");
                // The email is trimmed and checked first; on failure only the error text is shown
                // and no request is made.
                if (FragmentUtils.isValidEmail(StringExtensions.trim(String.valueOf(((AppCompatEditText) host.edtEmail).getText())).toString())) {
                    ((AppCompatTextView) host.txtError).setVisibility(8);
                    ChatViewModel chatViewModel = (ChatViewModel) detailFragment.getViewModel();
                    String name = StringExtensions.trim(String.valueOf(((AppCompatEditText) host.edtName).getText())).toString();
                    String email = StringExtensions.trim(String.valueOf(((AppCompatEditText) host.edtEmail).getText())).toString();
                    KotlinIntrinsics.checkNotNullParameter(name, "name");
                    KotlinIntrinsics.checkNotNullParameter(email, "email");
                    // The false flag here and true in kind 2 are the only difference between the
                    // two conversation-creation paths.
                    chatViewModel.launchRequest(new CreateConversationLambda(chatViewModel, email, name, false, null), new ErrorCallback(chatViewModel, 0));
                    return;
                }
                ((AppCompatTextView) host.txtError).setVisibility(0);
                return;
            case 1:
                EmojiAdapter emojiAdapter = (EmojiAdapter) this.target;
                KotlinIntrinsics.checkNotNullParameter(emojiAdapter, "this$0");
                EmojiMapping item = (EmojiMapping) this.payload;
                KotlinIntrinsics.checkNotNullParameter(item, "$item");
                // The selection is stored before the callback so the listener sees the new key,
                // then the whole list is redrawn.
                emojiAdapter.selectedKey = item.getKey();
                ItemClickListener itemClickListener = emojiAdapter.itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
                emojiAdapter.a.b();
                return;
            case 2:
                CameraApiHost host2 = (CameraApiHost) this.target;
                ContactFormHolder formHolder = (ContactFormHolder) this.payload;
                KotlinIntrinsics.checkNotNullParameter(formHolder, "this$0");
                if (FragmentUtils.isValidEmail(StringExtensions.trim(String.valueOf(((AppCompatEditText) host2.edtEmail).getText())).toString())) {
                    ((AppCompatTextView) host2.txtError).setVisibility(8);
                    String name2 = StringExtensions.trim(String.valueOf(((AppCompatEditText) host2.edtName).getText())).toString();
                    // Unlike kind 0, the email passed on is not trimmed, though the check used the
                    // trimmed value.
                    String email2 = String.valueOf(((AppCompatEditText) host2.edtEmail).getText());
                    ApplicationModule applicationModule = formHolder.callbacks;
                    applicationModule.getClass();
                    KotlinIntrinsics.checkNotNullParameter(name2, "name");
                    ChatViewModel chatViewModel2 = (ChatViewModel) ((ConversationDetailFragment) applicationModule.fragment).getViewModel();
                    chatViewModel2.launchRequest(new CreateConversationLambda(chatViewModel2, email2, name2, true, null), new ErrorCallback(chatViewModel2, 0));
                    return;
                }
                ((AppCompatTextView) host2.txtError).setVisibility(0);
                return;
            case 3:
                FileMessageHolder fileHolder = (FileMessageHolder) this.target;
                KotlinIntrinsics.checkNotNullParameter(fileHolder, "this$0");
                FileAttachmentBlock attachmentBlock = (FileAttachmentBlock) this.payload;
                ApplicationModule applicationModule2 = fileHolder.callbacks;
                if (applicationModule2 != null) {
                    ConversationDetailFragment conversationDetailFragment = (ConversationDetailFragment) applicationModule2.fragment;
                    conversationDetailFragment.getClass();
                    FileAttachmentData attachment = attachmentBlock.getAttachment();
                    // An attachment without an id is ignored silently; an empty file name shows
                    // "Invalid Attachment"; a URL that is empty or fails WEB_URL does nothing.
                    if (attachment != null && attachment.getId().length() > 0) {
                        if (attachment.getFileName().length() > 0) {
                            String fileName = attachment.getFileName();
                            String fileUrl = attachment.getUrl();
                            if (fileUrl.length() > 0 && Patterns.WEB_URL.matcher(fileUrl).matches()) {
                                List downloads = NotificationHelper.activeDownloads;
                                Context context = conversationDetailFragment.U();
                                String mimeType = attachment.getMimeType();
                                KotlinIntrinsics.checkNotNullParameter(fileName, "fileName");
                                KotlinIntrinsics.checkNotNullParameter(mimeType, "mimeType");
                                // Before Android 10 writing to shared storage needs the storage permission first
                                if (Build.VERSION.SDK_INT >= 29) {
                                    NotificationHelper.download(context, fileUrl, fileName, mimeType);
                                    return;
                                } else {
                                    // On older devices the download runs only after the
                                    // write-storage permission is granted; request code 122
                                    // identifies that request.
                                    DialogUtils.requestPermission(context, 122, new CameraApiHost(context, fileUrl, fileName, mimeType), "android.permission.WRITE_EXTERNAL_STORAGE");
                                    return;
                                }
                            }
                            return;
                        }
                        BaseFragment.showMessage(conversationDetailFragment, "Invalid Attachment");
                        return;
                    }
                    return;
                }
                return;
            case 4:
                FileMessageHolder fileHolder2 = (FileMessageHolder) this.target;
                KotlinIntrinsics.checkNotNullParameter(fileHolder2, "this$0");
                FileBlockDataItem imageBlock = (FileBlockDataItem) this.payload;
                KotlinIntrinsics.checkNotNullParameter(imageBlock, "$imageBlock");
                ApplicationModule applicationModule3 = fileHolder2.callbacks;
                if (applicationModule3 != null) {
                    FileAttachmentData attachment2 = imageBlock.getAttachment();
                    // A missing attachment passes a null URL to openImage.
                    applicationModule3.openImage(attachment2 != null ? attachment2.getUrl() : null);
                    return;
                }
                return;
            case 5:
                MessageHolder messageHolder = (MessageHolder) this.target;
                KotlinIntrinsics.checkNotNullParameter(messageHolder, "this$0");
                MessageItem item2 = (MessageItem) this.payload;
                ApplicationModule applicationModule4 = messageHolder.callbacks;
                applicationModule4.getClass();
                BaseFragment baseFragment = (ConversationDetailFragment) applicationModule4.fragment;
                baseFragment.getClass();
                // Confirmation dialog; the item is acted on only through the positive action.
                baseFragment.buildAlertDialog(2131886308, 2131886277, 2131886157, new DialogActionListener(baseFragment, item2, 2), EmptyAction.INSTANCE).create().show();
                return;
            default:
                RemarkHolder remarkHolder = (RemarkHolder) this.target;
                KotlinIntrinsics.checkNotNullParameter(remarkHolder, "this$0");
                RemarkBinding bind = (RemarkBinding) this.payload;
                KotlinIntrinsics.checkNotNullParameter(bind, "$bind");
                String remark = remarkHolder.remark;
                ApplicationModule applicationModule5 = remarkHolder.callbacks;
                applicationModule5.getClass();
                KotlinIntrinsics.checkNotNullParameter(remark, "remark");
                ChatViewModel chatViewModel3 = (ChatViewModel) ((ConversationDetailFragment) applicationModule5.fragment).getViewModel();
                // The remark is sent to the server and copied into the cached conversation at
                // once, without waiting for a reply.
                chatViewModel3.launchUpdate(new EditRemarkLambda(chatViewModel3, remark, null, 2), new ErrorCallback(chatViewModel3, 1));
                ConversationDetailItem detailItem = applicationModule5.getConversationDetail();
                if (detailItem != null) {
                    conversation = detailItem.conversations;
                }
                if (conversation != null) {
                    conversation.setRemark(remarkHolder.remark);
                }
                // After saving, the field is made read-only and the edit button hidden until
                // editing starts again.
                AppCompatEditText appCompatEditText = (AppCompatEditText) bind.remarkInput;
                appCompatEditText.setClickable(false);
                appCompatEditText.setFocusable(false);
                appCompatEditText.setFocusableInTouchMode(false);
                ((AppCompatImageView) bind.editButton).setVisibility(8);
                return;
        }
    }

    /**
     * Ignores i and always builds the emoji case, kind 1.
     */
    public ActionClickListener(EmojiAdapter emojiAdapter, EmojiMapping item, int i) {
        this.kind = 1;
        this.target = emojiAdapter;
        this.payload = item;
    }
}
