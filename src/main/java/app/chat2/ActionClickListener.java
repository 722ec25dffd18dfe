/*
 * Handles clicks for several chat views through one listener class: kind picks the branch, and
 * target and payload are cast to the types that branch expects. Kinds 0 and 2 check an entered
 * email and start conversation creation through ChatViewModel. Kind 1 records an emoji choice,
 * kinds 3 and 4 download a file attachment or open an image, and kind 5 asks before resending a
 * message. Any other kind saves a remark and locks its input. A kind paired with the wrong objects
 * fails with a ClassCastException at its first cast.
 */
package app.chat2;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.chat.adapter.EmojiAdapter;
import app.chat.message.AttachmentBlockDelegate;
import app.chat.message.ChatItemDelegate;
import app.chat.message.CommentDelegate;
import app.chat.message.EmailFormBinding;
import app.chat.message.EmojiDelegate;
import app.chat.message.RatingBinding;
import app.message.FileAttachmentBlock;
import app.message.FileAttachmentData;
import app.message.FileBlockDataItem;
import app.message.MessageItem;
import app.model.Conversation;
import app.model.ConversationDetailItem;
import app.model.EmojiMapping;
import app.ui.BaseFragment;
import app.ui.ErrorCallback;
import app.util.FragmentUtils;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values 0 to 5 each have their own case, and every other value
     * runs the remark branch.
     */
    public final int kind;
    /**
     * Per-click data such as the emoji, attachment block, message or rating binding; in kinds 0
     * and 2 it is instead the fragment or holder that leads to the view model.
     */
    public final Object payload;
    /**
     * The object the click acts on; in most branches it is the value null-checked under the name
     * this$0.
     */
    public final Object target;

    /**
     * Takes the target first and the payload second, which is the reverse of the field order.
     */
    public ActionClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the remark branch finds a conversation detail to update.
        Conversation conversation = null;
        switch (this.kind) {
            case 0:
                EmailFormBinding host = (EmailFormBinding) this.target;
                ConversationDetailFragment detailFragment = (ConversationDetailFragment) this.payload;
                Intrinsics.checkNotNullParameter(detailFragment, "this$0");
                // The email is trimmed before the check, so leading or trailing spaces alone do
                // not make it invalid.
                if (FragmentUtils.isValidEmail(StringsKt.trim((CharSequence) String.valueOf(host.owner.getText())).toString())) {
                    // On a valid email the cache view is hidden; when the check fails it is made
                    // visible instead and nothing is sent.
                    host.cache.setVisibility(View.GONE);
                    ChatViewModel chatViewModel = (ChatViewModel) detailFragment.getViewModel();
                    String name = StringsKt.trim((CharSequence) String.valueOf(host.delegate.getText())).toString();
                    String email = StringsKt.trim((CharSequence) String.valueOf(host.owner.getText())).toString();
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(email, "email");
                    // Both fields are trimmed, and false is passed where kind 2 passes true;
                    // failures go to ErrorCallback mode 0.
                    chatViewModel.launchRequest(new CreateConversationLambda(chatViewModel, email, name, false, null), new ErrorCallback(chatViewModel, 0));
                    return;
                }
                host.cache.setVisibility(View.VISIBLE);
                return;
            case 1:
                EmojiAdapter emojiAdapter = (EmojiAdapter) this.target;
                Intrinsics.checkNotNullParameter(emojiAdapter, "this$0");
                EmojiMapping item = (EmojiMapping) this.payload;
                Intrinsics.checkNotNullParameter(item, "$item");
                // Records the chosen emoji's id; notifyDataSetChanged afterwards asks the adapter
                // to rebind every row, not just the clicked one.
                emojiAdapter.selectedKey = item.getId();
                EmojiAdapter.ItemClickListener itemClickListener = emojiAdapter.itemClickListener;
                // The listener is optional; with none set, the selection is still stored and the
                // list redrawn.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
                emojiAdapter.notifyDataSetChanged();
                return;
            case 2:
                EmailFormBinding host2 = (EmailFormBinding) this.target;
                ChatItemDelegate formHolder = (ChatItemDelegate) this.payload;
                Intrinsics.checkNotNullParameter(formHolder, "this$0");
                if (FragmentUtils.isValidEmail(StringsKt.trim((CharSequence) String.valueOf(host2.owner.getText())).toString())) {
                    host2.cache.setVisibility(View.GONE);
                    String name2 = StringsKt.trim((CharSequence) String.valueOf(host2.delegate.getText())).toString();
                    // As in kind 0, the email passed on is the same trimmed value the check
                    // used.
                    String email2 = StringsKt.trim((CharSequence) String.valueOf(host2.owner.getText())).toString();
                    // Unlike kind 0, the view model is reached through the holder's listener,
                    // whose fragment must be a ConversationDetailFragment.
                    MessageActionListener applicationModule = (MessageActionListener) formHolder.listener2;
                    applicationModule.getClass();
                    Intrinsics.checkNotNullParameter(name2, "name");
                    ChatViewModel chatViewModel2 = (ChatViewModel) ((ConversationDetailFragment) applicationModule.fragment).getViewModel();
                    // Passing true here, against false in kind 0, is the only difference in the
                    // request that is built.
                    chatViewModel2.launchRequest(new CreateConversationLambda(chatViewModel2, email2, name2, true, null), new ErrorCallback(chatViewModel2, 0));
                    return;
                }
                host2.cache.setVisibility(View.VISIBLE);
                return;
            case 3:
                AttachmentBlockDelegate fileHolder = (AttachmentBlockDelegate) this.target;
                Intrinsics.checkNotNullParameter(fileHolder, "this$0");
                FileBlockDataItem attachmentBlock = (FileBlockDataItem) this.payload;
                MessageActionListener applicationModule2 = (MessageActionListener) fileHolder.callbacks;
                // With no callbacks attached to the holder, the click does nothing.
                if (applicationModule2 != null) {
                    ConversationDetailFragment conversationDetailFragment = (ConversationDetailFragment) applicationModule2.fragment;
                    conversationDetailFragment.getClass();
                    FileAttachmentData attachment = attachmentBlock.getFileAttachmentData();
                    // An attachment with no data or an empty id is ignored silently, while one
                    // with an id but an empty name gets the Invalid Attachment dialog.
                    if (attachment != null && attachment.getId().length() > 0) {
                        if (attachment.getName().length() > 0) {
                            String fileName = attachment.getName();
                            String fileUrl = attachment.getUrl();
                            // An empty URL, or one that Patterns.WEB_URL rejects, ends the click
                            // without any message.
                            if (fileUrl.length() > 0 && Patterns.WEB_URL.matcher(fileUrl).matches()) {
                                Context context = conversationDetailFragment.requireContext();
                                String mimeType = attachment.getContentType();
                                Intrinsics.checkNotNullParameter(fileName, "fileName");
                                Intrinsics.checkNotNullParameter(mimeType, "mimeType");
                                // Before Android 10 writing to shared storage needs the storage permission first
                                if (Build.VERSION.SDK_INT >= 29) {
                                    download(context, fileUrl, fileName, mimeType);
                                    return;
                                } else {
                                    // Request code 122 identifies this permission request; no
                                    // download is started on this path.
                                    conversationDetailFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 122);
                                    return;
                                }
                            }
                            return;
                        }
                        BaseFragment.Companion.showErrorDialog(conversationDetailFragment, "Invalid Attachment");
                        return;
                    }
                    return;
                }
                return;
            case 4:
                AttachmentBlockDelegate fileHolder2 = (AttachmentBlockDelegate) this.target;
                Intrinsics.checkNotNullParameter(fileHolder2, "this$0");
                FileAttachmentBlock imageBlock = (FileAttachmentBlock) this.payload;
                Intrinsics.checkNotNullParameter(imageBlock, "$imageBlock");
                MessageActionListener applicationModule3 = (MessageActionListener) fileHolder2.callbacks;
                if (applicationModule3 != null) {
                    FileAttachmentData attachment2 = imageBlock.getFileAttachmentData();
                    // A block without attachment data passes null as the URL to openImage.
                    applicationModule3.openImage(attachment2 != null ? attachment2.getUrl() : null);
                    return;
                }
                return;
            case 5:
                CommentDelegate messageHolder = (CommentDelegate) this.target;
                Intrinsics.checkNotNullParameter(messageHolder, "this$0");
                MessageItem item2 = (MessageItem) this.payload;
                MessageActionListener applicationModule4 = (MessageActionListener) messageHolder.listener3;
                applicationModule4.getClass();
                ConversationDetailFragment baseFragment = (ConversationDetailFragment) applicationModule4.fragment;
                baseFragment.getClass();
                // Resending happens only on confirm; the cancel action is EmptyAction, so
                // cancelling leaves the message as it is.
                baseFragment.buildConfirmDialog(R.string.msg_resend_message, R.string.lbl_retry, R.string.lbl_cancel, () -> {
                    ((ChatViewModel) baseFragment.getViewModel()).resend(item2);
                    return Unit.INSTANCE;
                }, EmptyAction.INSTANCE).create().show();
                return;
            default:
                EmojiDelegate remarkHolder = (EmojiDelegate) this.target;
                Intrinsics.checkNotNullParameter(remarkHolder, "this$0");
                RatingBinding bind = (RatingBinding) this.payload;
                Intrinsics.checkNotNullParameter(bind, "$bind");
                // The remark comes from the holder's stored field, not from the edit text in the
                // binding.
                String remark = remarkHolder.remark;
                MessageActionListener applicationModule5 = (MessageActionListener) remarkHolder.callbacks;
                applicationModule5.getClass();
                Intrinsics.checkNotNullParameter(remark, "remark");
                ChatViewModel chatViewModel3 = (ChatViewModel) ((ConversationDetailFragment) applicationModule5.fragment).getViewModel();
                // The update job is launched first, and the local conversation is changed right
                // after without waiting for its result.
                chatViewModel3.launchQuietly(new ConversationUpdateJob(chatViewModel3, "remark", remark), new ErrorCallback(chatViewModel3, 1));
                ConversationDetailItem detailItem = applicationModule5.getConversationDetail();
                // A missing detail, or a detail without a conversation, skips the local update.
                if (detailItem != null) {
                    conversation = detailItem.conversations;
                }
                if (conversation != null) {
                    conversation.setRemark(remarkHolder.remark);
                }
                // The edit text is made non-clickable and non-focusable and the image view is
                // hidden, which leaves the remark read-only after saving.
                AppCompatEditText appCompatEditText = bind.editText;
                appCompatEditText.setClickable(false);
                appCompatEditText.setFocusable(false);
                appCompatEditText.setFocusableInTouchMode(false);
                bind.imageView.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Hands the file to the system's download manager, which saves it under Downloads and shows its
     * progress.
     */
    private static void download(Context context, String url, String fileName, String mimeType) {
        // In kind 3 the URL has already passed the WEB_URL check before reaching here.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType(mimeType);
        // The download notification stays up after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Always sets kind 1, the emoji branch; the int argument is not used.
     */
    public ActionClickListener(EmojiAdapter emojiAdapter, EmojiMapping item, int i) {
        this.kind = 1;
        this.target = emojiAdapter;
        this.payload = item;
    }
}
