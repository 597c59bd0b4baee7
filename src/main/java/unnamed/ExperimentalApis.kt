/*
 * Declares an empty function marked as experimental Compose UI API.
 */
package unnamed

import androidx.compose.ui.ExperimentalComposeUiApi

@ExperimentalComposeUiApi
fun experimentalApi() {
}
