/*
 * Runs coroutine blocks at once on the calling thread instead of dispatching them.
 * startCoroutineWithContext invokes the block on the intercepted completion and resumes that
 * continuation itself, unless the block suspended. The two ToxicCoroutine helpers use the
 * coroutine as the block's continuation and finish it through complete(). They return
 * COROUTINE_SUSPENDED when the block suspends or complete reports RETRY. Otherwise they return the
 * unwrapped state or throw its cause.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ThreadContextKt

/**
 * Starts the coroutine right away in the current thread, with the completion's context
 * installed until it first suspends.
 */
public fun <R, T> TwoArgFunction<in R, in Continuation<T>, Any?>.startCoroutineWithContext(
    receiver: R,
    completion: Continuation<T>
) {
    val cFromCoroutine = completion.intercepted()
    val value = try {
        val context = completion.context
        val oldValue = ThreadContextKt.c(context, null)
        try {
            invoke(receiver, cFromCoroutine)
        } finally {
            // Runs in finally with the value from c, so it happens whether invoke returns or
            // throws.
            ThreadContextKt.a(context, oldValue)
        }
    } catch (e: Throwable) {
        cFromCoroutine.resumeWith(Result.failure(e))
        return
    }

    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        cFromCoroutine.resumeWith(Result.success(value as T))
    }
}

internal inline fun <T, R> ToxicCoroutine<in T>.startUndispatchedOrReturn(
    receiver: R,
    block: TwoArgFunction<in R, in Continuation<T>, Any?>
): Any? {
    val result = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val state = complete(result)

    return if (state === CompletionState.RETRY) {
        COROUTINE_SUSPENDED
    } else {
        if (state is CompletedExceptionally) {
            throw state.cause
        }

        CompletionState.unwrap(state)
    }
}

internal inline fun <T, R> ToxicCoroutine<in T>.startUndispatchedOrReturnWithTimeout(
	receiver: R,
	block: TwoArgFunction<in R, in Continuation<T>, Any?>
): Any? {
	val result = try {
		block.invoke(receiver, this)
	} catch (e: Throwable) {
		CompletedExceptionally(e)
	}

    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED

    val state = complete(result)
    return if (state === CompletionState.RETRY) COROUTINE_SUSPENDED
    else when (state) {
        is CompletedExceptionally -> {
            val cause = state.cause
            // Rethrows unless the cause is a TimeoutCancellationException whose a is this
            // coroutine; then the block's own failure is thrown if it had one, else result is
            // returned.
            if (cause !is TimeoutCancellationException || cause.a !== this) {
                throw cause
            }
            if (result is CompletedExceptionally) {
                throw result.cause
            }
            result
        }
        else -> CompletionState.unwrap(state)
    }
}
