package unnamed

import androidx.compose.animation.core.Transition

/** Returns whether this segment matches [initialState] and [targetState]. */
internal fun <T> Transition.Segment<T>.matchesSegment(initialState: T, targetState: T) =
    initialState == this.initialState && targetState == this.targetState

/** Same check as [matchesSegment]. */
internal fun <T> Transition.Segment<T>.matchesStates(initialState: T, targetState: T) =
    matchesSegment(initialState, targetState)
