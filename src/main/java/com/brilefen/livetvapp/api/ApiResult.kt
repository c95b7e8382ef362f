/*
 * Success holds the decoded body; Error is an ApiResult<Nothing>, so through the out variance one
 * Error fits any ApiResult<T>, with an optional HTTP code and raw error body.
 */
package com.brilefen.livetvapp.api

/**
 * Outcome of BaseViewModel.executeApiCallForResult: the body of a successful response, or what went wrong.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(
        val message: String,
        val errorCode: Int? = null,
        val errorBody: String? = null
    ) : ApiResult<Nothing>()
}
