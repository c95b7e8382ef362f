/*
 * Shares loading, error and throwable state among subclass ViewModels and offers two ways to run
 * network calls. executeApiCall launches a block in viewModelScope on the IO dispatcher, sets
 * loading around it and routes caught failures through handleApiError into throwable.
 * executeApiCallForResult instead suspends in the caller's context and folds a Retrofit Response
 * or a thrown exception into an ApiResult, touching no LiveData.
 */
package com.brilefen.livetvapp.ui.baseclass

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brilefen.livetvapp.api.ApiResult
import com.brilefen.livetvapp.api.NetworkLiveData
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response

/**
 * Base ViewModel that provides common functionality for all ViewModels in the app
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    
    // Loading state
    private val _loading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<String>()
    /**
     * Unlike the other states this one is exposed mutable; validateLiveData is its read-only view.
     */
    val _validateLiveData = MutableLiveData<Any>()
    val loading: LiveData<Boolean> = _loading
    val error: LiveData<String> = _error
    val validateLiveData: LiveData<Any> = _validateLiveData
    // Error state
    private val _throwable = MutableLiveData<Throwable>()
    val throwable: LiveData<Throwable> = _throwable
    val isInternetAvailable = NetworkLiveData(application)


    // Coroutine exception handler
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _throwable.postValue(throwable)
        _loading.postValue(false)
        // Only this handler posts to _error, so error changes just for throwables that the catch
        // in executeApiCall lets through, such as an Error, not for ordinary Exceptions.
        _error.postValue(throwable.localizedMessage ?: "UnknownError")
    }


    /**
     * Executes an API call within a coroutine with loading state management
     */
    protected fun executeApiCall(apiCall: suspend () -> Unit) {
        // Running on Dispatchers.IO is why every state change here uses postValue, since setValue
        // throws off the main thread.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            _loading.postValue(true)
            try {
                apiCall()
            } catch (e: Exception) {
                Log.e( "TAG", "executeApiCall: "+e.message )
                handleApiError(e)
            } finally {
                // Runs whether apiCall returns or throws, so loading goes back to false in both
                // cases.
                _loading.postValue(false)
            }
        }
    }
    private fun handleApiError(exception: Exception) {
        when (exception) {
            is HttpException -> {
                var errorBody: String? = null
                try {
                    // Reading the body consumes it and may throw; a failure leaves errorBody null
                    // so the status message is used instead.
                    errorBody = exception.response()?.errorBody()?.string()
                } catch (e: Exception) {
                }

                val errorCode = exception.code()
                val errorMessage = exception.message()

                Log.e("TAG", "handleApiError: Code= $errorCode, BOdy=$errorBody, Message=$errorMessage ")
                // Example: a 401 whose body is {"msg":"expired"} yields that JSON text; if the
                // body could not be read, the status message such as Unauthorized is used.
                val finalMessage = errorBody ?: errorMessage ?: "Unknown error"
                // Wrapped in a plain Exception, so observers of throwable see only the text and
                // not the HTTP code.
                _throwable.postValue(Exception(finalMessage))
            }

            else -> {
                _throwable.postValue(exception)
                Log.e("exception", "handleApiError: " + exception.message )
            }
        }
    }
    /**
     * Neither launches a coroutine nor posts loading; the caller picks the scope and dispatcher
     * and handles the returned ApiResult.
     */
    suspend fun <T> executeApiCallForResult(call: suspend () -> Response<T>
    ): ApiResult<out T> {
        return try {
            val response = call()
            if (response.isSuccessful) {
                // A 2xx response with a null body, such as a 204, becomes an Error rather than a
                // Success.
                response.body()?.let { ApiResult.Success(it) }
                    ?: ApiResult.Error("Empty response body")
            } else {
                ApiResult.Error(
                    message = "HTTP Error: ${response.message()}",
                    errorCode = response.code(),
                    errorBody = response.errorBody()?.string()
                )
            }
        } catch (e: HttpException) {
            // Covers a call block that throws HttpException instead of returning the Response.
            ApiResult.Error(
                message = "HTTP Error: ${e.message()}",
                errorCode = e.code(),
                errorBody = e.response()?.errorBody()?.string()
            )
        } catch (e: IOException) {
            ApiResult.Error(message = "Network Error: ${e.message}")
        } catch (e: Exception) {
            // Ordered after IOException, so timeouts and connection failures are labelled Network
            // Error and anything else Unexpected Error.
            ApiResult.Error(message = "Unexpected Error: ${e.message}")
        }
    }
}
