package app.internal;

import a2.Continuation;
import a2.CoroutineContext;
import a2.EmptyCoroutineContext;

public abstract class RestrictedContinuationImpl extends BaseContinuationImpl {
    public RestrictedContinuationImpl(Continuation<Object> completion) {
        super(completion);
        // A non-null completion must run in EmptyCoroutineContext, or this throws
        // IllegalArgumentException.
        if (completion != null && (completion.getContext() == EmptyCoroutineContext.INSTANCE) == false) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    /**
     * Always empty, whatever the completion's context is.
     */
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
