/*
 * Wraps a continuation under another coroutine context. Results go straight to the delegate. Stack
 * walking jumps to the delegate's frame when the delegate is a stack frame, and this wrapper
 * reports no element of its own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal class DelegatingContinuation<in T>(
    public val delegate: Continuation<T>,
    override val context: CoroutineContext
) : Continuation<T>, CoroutineStackFrame {
    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null
}
