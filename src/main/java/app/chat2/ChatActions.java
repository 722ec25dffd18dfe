/*
 * Carries out one of many UI reactions for the conversation detail screen, chosen by kind at
 * construction. invoke takes the event value (a User, a File, a send status, a conversation, a
 * list of messages, a single message, or a value it ignores) and always returns Unit. Most
 * branches read fragment.binding2 or fragment.messageAdapter and throw if that field is still
 * null, so an instance may only be invoked after the fragment has set both up. The message-list
 * branches 11 to 14 change the adapter's items in place, notify the adapter of the rows touched,
 * and then store the adapter's list as the view model's messages, so both hold the same list
 * object.
 */
package app.chat2;

import java.io.File;
import java.util.Iterator;

import androidx.core.content.FileProvider;

import app.chat.MessageSendStatus;
import app.chat.adapter.MessageAdapter;
import app.chat.message.EmailFormBinding;
import app.databinding.FragmentConversationDetailBinding;
import app.databinding.LoadingLayoutBinding;
import app.message.MessageItem;
import app.model.ConversationDetailItem;
import app.model.User;

import com.zalbezo.salesmatechatsdk.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatActions extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; values 0 to 17 each have their own case, and any other value
     * runs the rating_asked lookup in the default branch.
     */
    public final int kind;
    /**
     * Screen whose binding, adapter, view model and dialogs every branch works on.
     */
    public final ConversationDetailFragment fragment;
    @Override
    public final Object invoke(Object onAction) {
        // Empty fallback stored as the view model's messages when the adapter's items list is
        // null, so messages is never set to null.
        java.util.List list = CollectionsKt.emptyList();
        // Used only by case 0 as the enabled flag of the submit view; the initial true is always
        // overwritten there.
        boolean basePx = true;
        // Position of the first rating_asked item in the default branch; -1 means none was found.
        int showBottomArrow = -1;
        // Shared running position for the linear searches in case 1, case 14 and the default
        // branch; each search counts up from 0 and sets -1 when no item matches.
        int index = 0;
        ConversationDetailFragment fragment = this.fragment;
        Unit a = Unit.INSTANCE;
        switch (this.kind) {
            // Validates the email form: the submit view is enabled only when both the name field
            // and the email field hold at least one character. For example a name "A" with an
            // empty email gives basePx false, so the view is disabled and drawn at half alpha;
            // typing one email character then enables it at full alpha.
            case 0: {
                FragmentConversationDetailBinding binding = fragment.binding2;
                if (binding == null) {
                    // throwUninitializedPropertyAccessException throws, so the throw null after it only satisfies the compiler;
                    // every binding and adapter access repeats this check.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                EmailFormBinding host = binding.form;
                android.text.Editable editableText = host.delegate.getEditableText();
                Intrinsics.checkNotNullExpressionValue(editableText, "edtName.editableText");
                if (editableText.length() <= 0) {
                    basePx = false;
                } else {
                    android.text.Editable editableText2 = host.owner.getEditableText();
                    Intrinsics.checkNotNullExpressionValue(editableText2, "edtEmail.editableText");
                    basePx = editableText2.length() > 0;
                }
                android.view.View submit = host.state;
                submit.setEnabled(basePx);
                submit.setAlpha(basePx ? 1.0f : 0.5f);
                return a;
            }
            // Finds the first item whose message type is email_asked, sets its isUnread flag and
            // redraws only that row; nothing changes when items is null or no such item exists.
            case 1: {
                MessageAdapter messageAdapter = fragment.messageAdapter;
                if (messageAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List items = messageAdapter.items;
                if (items != null) {
                    Intrinsics.checkNotNullExpressionValue(items, "items");
                    Iterator iterator = items.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((MessageItem) iterator.next()).getMessageType(), "email_asked")) {
                            break;
                        }
                        index += 1;
                    }
                    if (index != -1) {
                        ((MessageItem) messageAdapter.items.get(index)).isUnread = true;
                        messageAdapter.notifyItemChanged(index);
                    }
                    return a;
                }
                return a;
            }
            // Shows the typing row for the given user: the loading container is made visible, the
            // dots animation is rebuilt, and the avatar view loads the user's profile URL with the
            // first name passed alongside.
            case 2: {
                User it = (User) onAction;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                FragmentConversationDetailBinding binding2 = fragment.binding2;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // A loading row already on screen is not restarted for a second user.
                if (binding2.loadingLayout.loadingContainer.getVisibility() != android.view.View.VISIBLE) {
                    FragmentConversationDetailBinding binding3 = fragment.binding2;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding3.loadingLayout.loadingContainer.setVisibility(android.view.View.VISIBLE);
                    FragmentConversationDetailBinding binding4 = fragment.binding2;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    LoadingLayoutBinding loadingBinding = binding4.loadingLayout;
                    com.zalbezo.salesmatechatsdk.app.view.loading_dots.LoadingDots dots = loadingBinding.loadingDots;
                    android.animation.ValueAnimator valueAnimator = dots.animator;
                    // Any previous animator is ended and dropped first, so createAnimator below
                    // always builds a new one.
                    if (valueAnimator != null) {
                        valueAnimator.end();
                        dots.animator = null;
                    }
                    loadingBinding.loadingContainer.setVisibility(android.view.View.VISIBLE);
                    android.animation.ValueAnimator valueAnimator2 = dots.animator;
                    // After the step above dots.animator is null in every case, so this condition
                    // always holds here; autoPlay alone decides whether the new animator starts
                    // right away.
                    if (valueAnimator2 == null || !valueAnimator2.isRunning()) {
                        dots.createAnimator();
                        if (dots.autoPlay && !dots.animator.isRunning()) {
                            dots.animator.start();
                        }
                    }
                    app.util.FragmentUtils.loadImage(loadingBinding.avatarView, it.getProfileUrl(), it.getFirstName());
                }
                return a;
            }
            // Hides the typing row shown by case 2.
            case 3: {
                FragmentConversationDetailBinding binding5 = fragment.binding2;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                com.zalbezo.salesmatechatsdk.app.view.loading_dots.LoadingDots dots2 = binding5.loadingLayout.loadingDots;
                // The animator is ended before the container is hidden, so no animation keeps
                // running off screen.
                android.animation.ValueAnimator valueAnimator4 = dots2.animator;
                if (valueAnimator4 != null) {
                    valueAnimator4.end();
                    dots2.animator = null;
                }
                FragmentConversationDetailBinding binding6 = fragment.binding2;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding6.loadingLayout.loadingContainer.setVisibility(android.view.View.GONE);
                return a;
            }
            // Switches from the message input to the ask-email form and wires it up: the submit
            // view gets the primary tint, both fields get a ChatTextWatcher that forwards each
            // edit to fragment.observerHelper, the submit view gets an ActionClickListener, and
            // one FocusScrollListener instance serves focus changes on both fields.
            case 4: {
                FragmentConversationDetailBinding binding7 = fragment.binding2;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding7.messageLayout.setVisibility(android.view.View.GONE);
                FragmentConversationDetailBinding binding8 = fragment.binding2;
                if (binding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding8.askEmailLayout.setVisibility(android.view.View.VISIBLE);
                FragmentConversationDetailBinding binding9 = fragment.binding2;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                app.sync.AppSettingsDataSource appSettings = app.chat.ThemeColors.appSettings;
                EmailFormBinding host2 = binding9.form;
                com.zalbezo.salesmatechatsdk.app.view.AppTextView button = host2.state;
                app.chat.ThemeColors.applyPrimaryTint(button);
                androidx.appcompat.widget.AppCompatEditText edtName = host2.delegate;
                ChatActions chatActions = fragment.observerHelper;
                // addTextChangedListener adds rather than replaces, so running this case twice
                // leaves two watchers on each field and every edit is then forwarded twice.
                edtName.addTextChangedListener(new ChatTextWatcher(chatActions, 0));
                androidx.appcompat.widget.AppCompatEditText edtEmail = host2.owner;
                edtEmail.addTextChangedListener(new ChatTextWatcher(chatActions, 1));
                button.setOnClickListener(new ActionClickListener(host2, fragment, 0));
                FocusScrollListener focusScrollListener = new FocusScrollListener(fragment, 0);
                edtName.setOnFocusChangeListener(focusScrollListener);
                edtEmail.setOnFocusChangeListener(focusScrollListener);
                return a;
            }
            // Returns to the message input: the closed and ask-email layouts are hidden and the
            // message layout is shown.
            case 5: {
                FragmentConversationDetailBinding binding10 = fragment.binding2;
                if (binding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                android.widget.LinearLayout llConversationClosed = binding10.closedLayout;
                Intrinsics.checkNotNullExpressionValue(llConversationClosed, "binding.llConversationClosed");
                llConversationClosed.setVisibility(android.view.View.GONE);
                FragmentConversationDetailBinding binding11 = fragment.binding2;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                android.widget.LinearLayout llAskEmail = binding11.askEmailLayout;
                Intrinsics.checkNotNullExpressionValue(llAskEmail, "binding.llAskEmail");
                llAskEmail.setVisibility(android.view.View.GONE);
                FragmentConversationDetailBinding binding12 = fragment.binding2;
                if (binding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                android.widget.LinearLayout llMessage = binding12.messageLayout;
                Intrinsics.checkNotNullExpressionValue(llMessage, "binding.llMessage");
                llMessage.setVisibility(android.view.View.VISIBLE);
                return a;
            }
            // Opens the given file in another app: FileProvider turns it into a content URI under
            // the app's fixed authority, and an ACTION_VIEW intent carries that URI.
            case 6: {
                File file = (File) onAction;
                Intrinsics.checkNotNullExpressionValue(file, "it");
                fragment.getClass();
                                android.net.Uri fileUri = FileProvider.getUriForFile(fragment.requireContext(), "com.zalbezo.salesmate.chatsdk.fileprovider", file);
                android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", fileUri);
                // Lets the viewing app read the content URI.
                intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no installed app handles the intent, startActivity throws
                // ActivityNotFoundException, and nothing in this branch catches it.
                fragment.startActivity(intent);
                return a;
            }
            // Redraws every row of the message list.
            case 7: {
                MessageAdapter messageAdapter2 = fragment.messageAdapter;
                if (messageAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                messageAdapter2.notifyDataSetChanged();
                return a;
            }
            // Shows the closed-conversation layout: the message input and ask-email form are
            // hidden, the start-new-chat text gets the primary tint, and its visibility follows
            // the settings' isActionVisible flag.
            case 8: {
                FragmentConversationDetailBinding binding13 = fragment.binding2;
                if (binding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding13.messageLayout.setVisibility(android.view.View.GONE);
                FragmentConversationDetailBinding binding14 = fragment.binding2;
                if (binding14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding14.askEmailLayout.setVisibility(android.view.View.GONE);
                FragmentConversationDetailBinding binding15 = fragment.binding2;
                if (binding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding15.closedLayout.setVisibility(android.view.View.VISIBLE);
                app.sync.AppSettingsDataSource appSettings2 = app.chat.ThemeColors.appSettings;
                FragmentConversationDetailBinding binding16 = fragment.binding2;
                if (binding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                app.chat.ThemeColors.applyPrimaryTint(binding16.startNewChatText);
                FragmentConversationDetailBinding binding17 = fragment.binding2;
                if (binding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                android.graphics.drawable.Drawable[] compoundDrawablesRelative = binding17.startNewChatText.getCompoundDrawablesRelative();
                Intrinsics.checkNotNullExpressionValue(compoundDrawablesRelative, "binding.txtStartNewChat.compoundDrawablesRelative");
                // getCompoundDrawablesRelative returns four slots (start, top, end, bottom) and
                // unset slots are null, hence the null check; each drawable set is tinted with the
                // contrast text color computed from the primary color.
                for (android.graphics.drawable.Drawable drawable : compoundDrawablesRelative) {
                    if (drawable != null) {
                        app.sync.AppSettingsDataSource appSettings3 = app.chat.ThemeColors.appSettings;
                        drawable.setTint(app.chat.ThemeColors.contrastTextColor(app.chat.ThemeColors.getPrimaryColor()));
                    }
                }
                FragmentConversationDetailBinding binding18 = fragment.binding2;
                if (binding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding18.startNewChatText.setVisibility(((ChatViewModel) fragment.getViewModel()).getSettings().isActionVisible() ? android.view.View.VISIBLE : android.view.View.GONE);
                FragmentConversationDetailBinding binding19 = fragment.binding2;
                if (binding19 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The click listener is set on every run of this case, replacing any earlier one,
                // since a view holds only one click listener.
                binding19.startNewChatText.setOnClickListener(new ChatClickListener(fragment, 1));
                return a;
            }
            // Plays the bundled email sound for a send-status event; the status value is only
            // null-checked and does not change what is played.
            case 9: {
                MessageSendStatus it2 = (MessageSendStatus) onAction;
                android.content.Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(it2, "it");
                // A new MediaPlayer is created for each event and released when playback completes.
                android.media.MediaPlayer player = android.media.MediaPlayer.create(requireContext, R.raw.email);
                player.setOnCompletionListener(mp -> mp.release());
                player.start();
                return a;
            }
            // Passes the conversation details to the fragment to bind onto the screen.
            case 10: {
                fragment.bindConversation((ConversationDetailItem) onAction);
                return a;
            }
            // Appends a page of messages at the end. With no current items the adapter takes a
            // copy of the incoming list as its whole items and reports all of it inserted from row
            // 0; otherwise a copy is appended and reported from the old item count, e.g. 20 rows
            // shown plus 10 new ones reports rows 20 to 29 inserted.
            case 11: {
                java.util.List list3 = (java.util.List) onAction;
                MessageAdapter adapter = fragment.messageAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List items2 = adapter.items;
                if (items2 == null || items2.isEmpty()) {
                    MessageAdapter adapter2 = fragment.messageAdapter;
                    if (adapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(list3, "it");
                    // Copying means later changes to the incoming list do not reach the adapter's
                    // items.
                    java.util.ArrayList arrayList = new java.util.ArrayList(list3);
                    adapter2.items = arrayList;
                    adapter2.notifyItemRangeInserted(0, arrayList.size());
                } else {
                    MessageAdapter adapter3 = fragment.messageAdapter;
                    if (adapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(list3, "it");
                    java.util.ArrayList appended = new java.util.ArrayList(list3);
                    // An empty page skips both addAll and the notify, so no zero-length insert is
                    // reported.
                    if (!appended.isEmpty()) {
                        int itemCount = adapter3.getItemCount();
                        if (adapter3.items.addAll(appended)) {
                            adapter3.notifyItemRangeInserted(itemCount, appended.size());
                        }
                    }
                }
                ChatViewModel viewModel = (ChatViewModel) fragment.getViewModel();
                MessageAdapter adapter4 = fragment.messageAdapter;
                if (adapter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List it3 = adapter4.items;
                if (it3 == null) {
                    it3 = list;
                }
                viewModel.messages = it3;
                return a;
            }
            // Works like case 11 but puts the incoming page before the current items. For example
            // 10 older messages placed over 20 current ones report rows 0 to 9 inserted and then
            // redraw row 10, which holds the item that was first before.
            case 12: {
                java.util.List list4 = (java.util.List) onAction;
                MessageAdapter adapter5 = fragment.messageAdapter;
                if (adapter5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List items3 = adapter5.items;
                if (items3 == null || items3.isEmpty()) {
                    MessageAdapter adapter6 = fragment.messageAdapter;
                    if (adapter6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(list4, "it");
                    java.util.ArrayList arrayList2 = new java.util.ArrayList(list4);
                    adapter6.items = arrayList2;
                    adapter6.notifyItemRangeInserted(0, arrayList2.size());
                } else {
                    MessageAdapter adapter7 = fragment.messageAdapter;
                    if (adapter7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(list4, "it");
                    java.util.ArrayList prepended = new java.util.ArrayList(list4);
                    java.util.List current = adapter7.items;
                    if (current != null) {
                        // Older pages go to the front; the old first item is redrawn after the insert,
                        // which now sits next to the last inserted item.
                        current.addAll(0, prepended);
                        adapter7.notifyItemRangeInserted(0, prepended.size());
                        if (adapter7.items.size() > 1) {
                            adapter7.notifyItemChanged(prepended.size());
                        }
                    }
                }
                ChatViewModel viewModel2 = (ChatViewModel) fragment.getViewModel();
                MessageAdapter adapter8 = fragment.messageAdapter;
                if (adapter8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List it4 = adapter8.items;
                if (it4 == null) {
                    it4 = list;
                }
                viewModel2.messages = it4;
                return a;
            }
            // Merges incoming messages by id: each one replaces the item with the same id in place
            // or, when absent, is inserted at the front. Incoming ids B and X over items A, B, C
            // give X, A, B (new), C; several absent messages end up in reverse incoming order,
            // since each goes to position 0.
            case 13: {
                java.util.List list5 = (java.util.List) onAction;
                MessageAdapter adapter9 = fragment.messageAdapter;
                if (adapter9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(list5, "it");
                Iterator listIterator = new java.util.ArrayList(list5).iterator();
                while (listIterator.hasNext()) {
                    final MessageItem message = (MessageItem) listIterator.next();
                    java.util.List items4 = adapter9.items;
                    Intrinsics.checkNotNullExpressionValue(items4, "this.items");
                    Iterator iterator2 = items4.iterator();
                    // position restarts at 0 for every incoming message, as each one searches the
                    // whole current list.
                    int position = 0;
                    while (true) {
                        if (!iterator2.hasNext()) {
                            position = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((MessageItem) iterator2.next()).getId(), message.getId())) {
                            break;
                        }
                        position += 1;
                    }
                    if (position != -1) {
                        adapter9.items.set(position, message);
                    } else {
                        adapter9.items.add(0, message);
                    }
                }
                // Front inserts shift the positions of earlier replacements, so the whole list is
                // redrawn once here rather than row by row.
                adapter9.notifyDataSetChanged();
                ChatViewModel viewModel3 = (ChatViewModel) fragment.getViewModel();
                MessageAdapter adapter10 = fragment.messageAdapter;
                if (adapter10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List it5 = adapter10.items;
                if (it5 == null) {
                    it5 = list;
                }
                viewModel3.messages = it5;
                return a;
            }
            // Replaces the item with the same id as the given message and redraws that row; a
            // message whose id is not in the list is dropped, not added, while messages is still
            // refreshed below.
            case 14: {
                MessageItem message2 = (MessageItem) onAction;
                MessageAdapter adapter11 = fragment.messageAdapter;
                if (adapter11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(message2, "it");
                java.util.List items5 = adapter11.items;
                if (items5 != null) {
                    Intrinsics.checkNotNullExpressionValue(items5, "items");
                    Iterator iterator3 = items5.iterator();
                    while (true) {
                        if (!iterator3.hasNext()) {
                            index = -1;
                            break;
                        } else if (!Intrinsics.areEqual(message2.getId(), ((MessageItem) iterator3.next()).getId())) {
                            index += 1;
                        } else {
                            break;
                        }
                    }
                    if (index != -1) {
                        adapter11.items.set(index, message2);
                        adapter11.notifyItemChanged(index);
                    }
                }
                ChatViewModel viewModel4 = (ChatViewModel) fragment.getViewModel();
                MessageAdapter adapter12 = fragment.messageAdapter;
                if (adapter12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List it6 = adapter12.items;
                if (it6 == null) {
                    it6 = list;
                }
                viewModel4.messages = it6;
                return a;
            }
            // Cases 15, 16 and 17 differ only in the message text (upload failed, attachment too
            // large, attachment not supported); each shows a dialog with an OK label, null as the
            // third argument and EmptyAction for both callbacks, so answering it does nothing
            // further.
            case 15: {
                EmptyAction positiveAction = EmptyAction.INSTANCE;
                EmptyAction negativeAction = EmptyAction.INSTANCE;
                fragment.buildConfirmDialog(R.string.msg_upload_failed, R.string.lbl_ok, null, positiveAction, negativeAction).create().show();
                return a;
            }
            case 16: {
                EmptyAction positiveAction2 = EmptyAction.INSTANCE;
                EmptyAction negativeAction2 = EmptyAction.INSTANCE;
                fragment.buildConfirmDialog(R.string.msg_attachment_too_large, R.string.lbl_ok, null, positiveAction2, negativeAction2).create().show();
                return a;
            }
            case 17: {
                EmptyAction positiveAction3 = EmptyAction.INSTANCE;
                EmptyAction negativeAction3 = EmptyAction.INSTANCE;
                fragment.buildConfirmDialog(R.string.msg_attachment_not_supported, R.string.lbl_ok, null, positiveAction3, negativeAction3).create().show();
                return a;
            }
            // Redraws the row of the first item whose message type is rating_asked; a null items
            // list leaves the screen untouched.
            default: {
                MessageAdapter adapter13 = fragment.messageAdapter;
                if (adapter13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageAdapter");
                    throw null;
                }
                java.util.List items6 = adapter13.items;
                if (items6 != null) {
                    Intrinsics.checkNotNullExpressionValue(items6, "items");
                    Iterator iterator4 = items6.iterator();
                    while (true) {
                        if (!iterator4.hasNext()) {
                            break;
                        } else if (Intrinsics.areEqual(((MessageItem) iterator4.next()).getMessageType(), "rating_asked")) {
                            // showBottomArrow stays -1 when no "rating_asked" item exists, and no
                            // row is then redrawn.
                            showBottomArrow = index;
                            break;
                        } else {
                            index += 1;
                        }
                    }
                    if (showBottomArrow != -1) {
                        adapter13.notifyItemChanged(showBottomArrow);
                    }
                    return a;
                }
                return a;
            }
        }
    }
    /**
     * super(1) declares a one-argument function; kind and fragment stay fixed for the life of the
     * instance.
     */
    public ChatActions(ConversationDetailFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }
}
