package com.melranor.walkon.v2.utils.api

/**
 * Loading carries no data. message is private, so outside this class only data can be read.
 */
sealed class ApiState<T>(val data: T? = null, private val message: String? = null) {
    class Success<T>(data: T) : ApiState<T>(data)
    class Error<T>(message: String, data: T? = null) : ApiState<T>(data, message)
    class Loading<T>() : ApiState<T>(null, null)
}
