package com.melranor.walkon.v2.utils.api

import com.google.gson.JsonParser

/**
 * Loading carries no data. An Error carries its cause as an ApiError in message; Success and
 * Loading carry none.
 */
sealed class ApiState<T>(val data: T? = null, val message: ApiError? = null) {
    class Success<T>(data: T) : ApiState<T>(data)
    class Error<T>(message: String, data: T? = null) : ApiState<T>(data, ApiError(message))
    class Loading<T>() : ApiState<T>(null, null)

    /**
     * The cause of a failed call: body is the server's error body or the exception text. When body
     * is the server's envelope {resultCode, resultCodeMsg}, message is its resultCodeMsg; otherwise
     * it is body itself. message is null when there is nothing to show.
     */
    class ApiError(val body: String) {
        private val envelope = try {
            JsonParser.parseString(body).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }

        val message: String? =
            if (envelope != null) envelope.get("resultCodeMsg")?.takeIf { it.isJsonPrimitive }?.asString
            else body.ifBlank { null }

        override fun toString() = body
    }
}
