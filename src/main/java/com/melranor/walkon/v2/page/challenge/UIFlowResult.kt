package com.melranor.walkon.v2.page.challenge

/**
 * State of a flow-backed UI request: New before anything was asked, Loading while waiting, then
 * Success with the data, Error, or Empty when the request produced nothing to show.
 */
sealed class UIFlowResult<out T> {
    object New : UIFlowResult<Nothing>()
    object Loading : UIFlowResult<Nothing>()
    data class Success<out T>(val data: T) : UIFlowResult<T>()
    data class Error(val exception: Throwable? = null, val message: String? = exception?.message) : UIFlowResult<Nothing>()
    object Empty : UIFlowResult<Nothing>()
}
