/*
 * Error handler for bonus score requests that changes no state.
 */
package com.melranor.walkon.v2.page.program

internal suspend fun bonusScoreError(e: Throwable) {
    // The message is read but nothing is published.
    e.message
}
