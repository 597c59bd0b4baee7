/*
 * Copies isFocused into the mutable state held by the shared ObjectRef, so anything reading that
 * state sees the card's focus.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

private suspend fun myChallengeCardFocusEffect(
    focusUIApplied: Ref.ObjectRef<MutableState<Boolean>>,
    isFocused: Boolean
) {
    focusUIApplied.element.value = isFocused
}
