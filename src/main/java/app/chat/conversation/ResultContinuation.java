/*
 * Resumption point for a suspended ChatRepository.fetch call. It keeps the resumed value in
 * result, sets the marker bit on label, and re-enters fetch with a null first argument and itself
 * as the continuation. Its return value is passed through unchanged.
 */
package app.chat.conversation;

import app.auth.ChatRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ChatRepository repository;

    public ResultContinuation(ChatRepository chatRepository, Continuation continuation) {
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
