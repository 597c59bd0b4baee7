/*
 * Registers a back-press callback with the nearest dispatcher while the composable is in
 * composition, and removes it when the composable leaves. It always calls the newest onBackPressed
 * lambda. If no dispatcher is found, nothing is registered.
 */
package com.melranor.walkon.v2.utils.view.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun BackPressHandler(
    dispatcher: OnBackPressedDispatcher? =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: () -> Unit,
) {
    // The callback is created once, so it reads this state to call the lambda from the most recent
    // recomposition.
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)
    val backCallback: OnBackPressedCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBackPressed()
            }
        }
    }
    // Keyed on the dispatcher, so a new dispatcher gets the callback registered again. onDispose
    // removes it either way.
    DisposableEffect(key1 = dispatcher) {
        dispatcher?.addCallback(backCallback)
        onDispose {
            backCallback.remove()
        }
    }
}
