/*
 * A zero-argument task that runs one of three unrelated bodies chosen by kind, and casts first and
 * second to different types in each. Kind 0 computes the preferences file for a DataStoreProvider,
 * and kind 1 registers a consumer with a media store helper. Any other kind resends a message from
 * a conversation screen. That path either relaunches a MessageCoroutine or rebuilds a
 * SendMessageRequest from the message's blocks and launches a SyncCoroutine with a send callback.
 */
package app.datastore;

import Aa.k_2;
import Aa.l;

import android.content.Context;

import app.callbacks.MessageSendCallback;

import app.chat.MergedLiveData;

import app.chat2.ChatCallbacks;
import app.chat2.ChatViewModel;
import app.chat2.ConversationDetailFragment;

import app.media.MediaHolder;

import app.message.BlockData;
import app.message.FileAttachmentData;
import app.message.FileBlockDataItem;
import app.message.ImageBlockDataItem;
import app.message.MessageItem;
import app.message.TextBlockDataItem;

import app.model.ContactData;

import app.request.RequestBlock;
import app.request.SendMessageRequest;

import app.storage.MediaStoreHelper;

import app.sync.AppSettingsDataSource;
import app.sync.MessageCoroutine;
import app.sync.SyncCoroutine;

import app.ui.helpers.AttachmentConverter;
import app.ui.support.DispatchingConsumer;

import app.util.FragmentUtils;

import java.io.File;
import java.util.ArrayList;

public final class DataStoreTask extends l implements za.a_2 {

    // Selects which of the merged bodies runs in invoke()
    public final int kind;

    /**
     * Cast by kind: Context for 0, MediaHolder for 1, ConversationDetailFragment otherwise.
     */
    public final Object first;

    /**
     * Cast by kind: DataStoreProvider for 0, DispatchingConsumer for 1, MessageItem otherwise.
     */
    public final Object second;

    public DataStoreTask(Object first, Object second, int kind) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.first;
                k_2.e(context, "applicationContext");
                String str = ((DataStoreProvider) this.second).name;
                k_2.f(str, "name");
                // For the name "settings" this yields datastore/settings.preferences_pb under the
                // application's files directory.
                String strConcat = str.concat(".preferences_pb");
                k_2.f(strConcat, "fileName");
                return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(strConcat));
            }
            case 1:
                ((MediaStoreHelper) ((MediaHolder) this.first).helper).register((DispatchingConsumer) this.second);
                return oa.l.a;
            default: {
                ConversationDetailFragment conversationDetailFragment = (ConversationDetailFragment) this.first;
                ChatViewModel chatViewModel = (ChatViewModel) conversationDetailFragment.getViewModel();
                MessageItem messageItem = (MessageItem) this.second;
                int revision = messageItem.revision;
                MergedLiveData dismissFlow = chatViewModel.dismissFlow;
                // Revision 5 takes the short path: it sets the revision to 2, publishes the
                // message and relaunches it through MessageCoroutine without building a request.
                if (revision == 5) {
                    messageItem.revision = 2;
                    dismissFlow.update(messageItem);
                    chatViewModel.launch(new MessageCoroutine(messageItem, chatViewModel, null, 3), ChatCallbacks.DEFAULT);
                } else {
                    // Otherwise the created date is replaced with a value that
                    // FragmentUtils.parseDate reads from a new ob.b_2, and only then does the
                    // revision become 2 and the update get published.
                    messageItem.setCreatedDate(FragmentUtils.parseDate(new ob.b_2().k(ob.h_2.Y), 1));
                    messageItem.revision = 2;
                    dismissFlow.update(messageItem);
                    SendMessageRequest request = new SendMessageRequest();
                    request.setMessageType(messageItem.getMessageType());
                    request.setId(messageItem.getId());
                    request.prepare();
                    request.setBot(messageItem.isBot());
                    ArrayList blocks = request.getBlocks();
                    // Each block maps to exactly one RequestBlock in the same order, so the
                    // request keeps the message's block count and sequence.
                    for (BlockData blockData : (ArrayList<BlockData>) messageItem.getBlockData()) {
                        RequestBlock block;
                        if (blockData instanceof TextBlockDataItem) {
                            block = new RequestBlock();
                            block.setType("text");
                            block.setText(((TextBlockDataItem) blockData).getText());
                        } else if (blockData instanceof ImageBlockDataItem) {
                            block = new RequestBlock();
                            block.setType("image");
                            FileAttachmentData attachment = ((ImageBlockDataItem) blockData).getAttachment();
                            // A missing attachment leaves the block's file null instead of
                            // dropping the block.
                            block.setFile(attachment != null ? AttachmentConverter.convert(attachment) : null);
                        } else if (blockData instanceof FileBlockDataItem) {
                            block = new RequestBlock();
                            block.setType("file");
                            FileAttachmentData attachment = ((FileBlockDataItem) blockData).getAttachment();
                            block.setFile(attachment != null ? AttachmentConverter.convert(attachment) : null);
                        } else {
                            block = new RequestBlock();
                            block.setType("text");
                        }
                        blocks.add(block);
                    }
                    AppSettingsDataSource appSettingsDataSource = chatViewModel.appSettings;
                    ContactData contactData = appSettingsDataSource.getCurrentContact();
                    String name;
                    // Uses the default name when there is no current contact or the contact has no
                    // name.
                    if (contactData == null || (name = contactData.getName()) == null) {
                        name = appSettingsDataSource.getDefaultName();
                    }
                    request.setSenderName(name);
                    // The built request goes to SyncCoroutine, and MessageSendCallback receives
                    // the same message and view model.
                    chatViewModel.launch(new SyncCoroutine(chatViewModel, request, messageItem, null, 4), new MessageSendCallback(messageItem, chatViewModel, 2));
                }
                return oa.l.a;
            }
        }
    }
}
