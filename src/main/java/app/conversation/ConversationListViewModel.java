package app.conversation;

import app.chat.MergedLiveData;
import app.chat.conversation.IgnoreErrorLambda;
import app.coroutines.CoroutineContextProvider;
import app.core.AppComponent;
import app.session.ConversationUseCase;
import app.ui.BaseViewModel;

import chat.response.ConversationDetails;

import kotlin.jvm.functions.Function1;

/**
 * Written from its callers (ReplyDetailFragment and its scroll listener): the view model of the list
 * of all the visitor's conversations. It loads them a page at a time, shows a loading row while a
 * page is on its way, and follows the SDK's events for updated conversations, new messages and
 * read states.
 */
public final class ConversationListViewModel extends BaseViewModel {
    public final MergedLiveData conversations = new MergedLiveData();
    public final MergedLiveData loadingMore = new MergedLiveData();
    public final MergedLiveData updatedConversation = new MergedLiveData();
    public final MergedLiveData updatedMessage = new MergedLiveData();
    public final MergedLiveData readEvent = new MergedLiveData();
    public final ConversationUseCase conversationUseCase = new ConversationUseCase(
            AppComponent.component().appSettingsDataSource(),
            AppComponent.component().getConversationDataProvider().get(), 0);

    public ConversationListViewModel(CoroutineContextProvider dispatcher) {
        super(dispatcher);
    }

    public final ConversationDetails getDetails() {
        ConversationDetails details = this.session.getConversationDetails();
        return details != null ? details : new ConversationDetails();
    }

    /**
     * The page of conversations after the first offset ones.
     */
    public final void loadConversations(int offset) {
        launchQuietly(new ConversationPageTask(this, offset, null), IgnoreErrorLambda.instance);
    }

    public final void loadMore(int offset) {
        this.loadingMore.setValue(Boolean.TRUE);
        loadConversations(offset);
    }

    public final void launch(Function1 block) {
        launchSingle(block);
    }
}
