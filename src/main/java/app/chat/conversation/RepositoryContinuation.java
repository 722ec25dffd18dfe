/*
 * Continuation used while ChatRepository.fetch is suspended. When resumed, it stores the incoming
 * result and marks its label. It then calls fetch again with a null first argument and this same
 * continuation, and returns whatever fetch returns.
 */
package app.chat.conversation;

import app.auth.ChatRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ChatRepository repository;

    public RepositoryContinuation(ChatRepository chatRepository, Continuation continuation) {
        super(continuation);
        this.repository = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption.
        this.label |= 0x80000000;
        return this.repository.fetch(null, this);
    }
}
