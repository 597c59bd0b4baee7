package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Resumes straight into delegate but reports its own context. callerFrame is null unless delegate
 * implements ContinuationStateMachine.
 */
internal class DelegatingContinuation<in T>(
    public val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, ContinuationStateMachine {
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
    override val callerFrame: ContinuationStateMachine? get() = delegate as? ContinuationStateMachine
}
