package app.chat.conversation;

import app.chat.MergedLiveData;
import app.coroutines.CoroutineContextProvider;
import app.core.AppComponent;
import app.session.ConversationUseCase;
import app.ui.BaseViewModel;

import chat.response.ConversationDetails;

/**
 * Written from its callers (ConversationFragment and its coroutines): the conversation list's view
 * model. It holds the list of the visitor's conversations and the progress flag, and reads the
 * widget's details that the last ping stored.
 */
public final class ConversationViewModel2 extends BaseViewModel {
    public final MergedLiveData conversations = new MergedLiveData();
    public final MergedLiveData progress = new MergedLiveData();
    public final ConversationUseCase conversationUseCase = new ConversationUseCase(
            AppComponent.component().appSettingsDataSource(),
            AppComponent.component().getConversationDataProvider().get(), 0);

    public ConversationViewModel2(CoroutineContextProvider dispatcher) {
        super(dispatcher);
    }

    public final ConversationDetails getDetails() {
        return this.session.getConversationDetails();
    }
}
