/*
 * Holds the result and state passed back into a FlowEventCollector: invokeSuspend stores the
 * result, sets the top bit of state and calls the collector's invoke with null and itself.
 */
package app.conversation;

import app.auth.FlowEventCollector;

public final class RetryContinuation extends ta.c_2 {
    public Object result;
    public int state;
    public final FlowEventCollector collector;

    public RetryContinuation(FlowEventCollector collector, ra.d_2 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.collector.invoke(null, this);
    }
}
