/*
 * Converts failures from the Retrofit/RxJava calls into Model.NetworkError values that screens can
 * display. For 401, 406 and 410 responses it can instead clear stored preferences and restart the
 * app at the login or lockout screen, returning null so the caller knows navigation already
 * happened. Error bodies are read as JSON with a lenient Gson. A connectivity check and a
 * companion with a generic fallback error support callers that handle errors themselves.
 */
package com.draralix.ps_wl.network

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.ui.LockoutActivity
import com.draralix.ps_wl.ui.login.LoginActivity
import com.draralix.ps_wl.utils.PreferenceHelper

import java.net.ConnectException

import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder

import retrofit2.HttpException

class NetworkErrorHandler(val context: Context) {
    /**
     * CONVERT THROWABLE TO NETWORK ERROR
     */
    fun toNetworkError(throwable: Throwable?, navigate: Boolean = true): Model.NetworkError? {
        // A generic error (not from the server, code 500, common message) is the fallback; the
        // code below mutates and returns this same object on every path that does not return null.
        val networkError = Model.NetworkError(errorFromServer = false, message = context.resources.getString(R.string.text_common_network_error), code = 500)
        if (throwable == null) return networkError

        try {
            // This `when` is used as a statement, so the ConnectException and else branches only
            // evaluate networkError and fall through to the final return of the generic error.
            when (throwable) {
                is ConnectException -> networkError // CONNECTION FAILED
                is HttpException -> {
                    // SERVER RESPONDED WITH AN ERROR STATUS CODE
                    if (navigate) {
                        // A missing response gives a null code, which matches no branch and falls
                        // through to body parsing.
                        when (throwable.response()?.code()) {
                            401 -> {
                                // UNAUTHORIZED: CLEAR STORED DATA AND OPEN LOGIN
                                val helper = PreferenceHelper(context)
                                helper.clearPreferences()
                                val intent = Intent(context, LoginActivity::class.java)
                                // NEW_TASK is required when starting an activity from a
                                // non-Activity context, and combined with CLEAR_TASK it wipes the
                                // existing task so Back cannot return to screens from the old
                                // session.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("AUTH_ERROR", true)
                                ContextCompat.startActivity(context, intent, null)
                                // Null tells the caller that the user has been redirected and no
                                // error should be shown.
                                return null
                            }
                            406 -> {
                                val helper = PreferenceHelper(context)
                                helper.clearPreferences()
                                val intent = Intent(context, LockoutActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("VERSION_LOCKOUT_ERROR", true)
                                ContextCompat.startActivity(context, intent, null)
                                return null
                            }
                            410 -> {
                                val helper = PreferenceHelper(context)
                                helper.clearPreferences()
                                val intent = Intent(context, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.putExtra("VERSION_LOCKOUT_ERROR", true)
                                // The error body is parsed before startActivity. If parsing
                                // throws, the catch below returns the generic error instead of
                                // null, after preferences were already cleared.
                                intent.putExtra("VERSION_LOCKOUT_RESPONSE", parseVersionLockoutError(throwable))
                                ContextCompat.startActivity(context, intent, null)
                                return null
                            }
                        }
                    } else {
                        // With navigate false, the three session codes are reported to the caller
                        // with the HTTP status as code and the common message, and no data is
                        // cleared.
                        when (throwable.response()?.code()) {
                            401 -> {
                                // RETURN THE ERROR TO THE CALLER
                                networkError.errorFromServer = true
                                networkError.code = throwable.code()
                                networkError.message = context.resources.getString(R.string.text_common_network_error)
                                return networkError
                            }
                            406 -> {
                                // RETURN THE ERROR TO THE CALLER
                                networkError.errorFromServer = true
                                networkError.code = throwable.code()
                                networkError.message = context.resources.getString(R.string.text_common_network_error)
                                return networkError
                            }
                            410 -> {
                                // RETURN THE ERROR TO THE CALLER
                                networkError.errorFromServer = true
                                networkError.code = throwable.code()
                                networkError.message = context.resources.getString(R.string.text_common_network_error)
                                return networkError
                            }
                        }
                    }

                    // OTHER SERVER ERROR
                    val error = parseServerError(throwable)
                    // The code comes from the parsed body, not the HTTP status. A body whose error
                    // has code 409 and a blank message gives code 409, errorFromServer true and
                    // the common message. A missing or unparsable body throws, and the result is
                    // the generic error.
                    networkError.code = error.error.code
                    networkError.errorFromServer = true
                    networkError.message = error.error.message.ifBlank {
                        context.resources.getString(R.string.text_common_network_error)
                    }
                    return networkError
                }
                else -> networkError // NETWORK ERROR
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Reached for connection failures, non-HTTP exceptions and any exception caught above.
        return networkError
    }

    /**
     * PARSE SERVER ERROR
     */
    private fun parseServerError(throwable: HttpException): Model.ServerError {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        // errorBody().string() consumes the body, so it can be read only once per response; a null
        // or empty body makes fromJson yield null, which fails the non-null return.
        return gson.fromJson(throwable.response()?.errorBody()?.string(), Model.ServerError::class.java)
    }

    /**
     * PARSE VERSION LOCKOUT ERROR
     */
    fun parseVersionLockoutError(throwable: HttpException): Model.VersionLockoutError {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        return gson.fromJson(throwable.response()?.errorBody()?.string(), Model.VersionLockoutError::class.java)
    }

    /**
     * VALIDATE INTERNET AVAILABILITY
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network at all.
        return networkInfo?.isConnected ?: false
    }

    companion object ErrorHandlerCompanion {
        /**
         * DEFAULT ERROR WITH A GENERIC MESSAGE
         */
        fun defaultError(): Model.Error {
            return Model.Error(code = 400, message = "Something went wrong.")
        }

        val context: Model.Error get() = defaultError()
        /**
         * The property getter above already compiles to getContext, so this function is renamed
         * for the JVM to avoid a signature clash; both return a fresh default error.
         */
        @JvmName("getContextError") fun getContext() = defaultError()

        fun getErrorMessage(error: Model.Error?): String {
            // Falls back to the same generic text as defaultError when the error or its message is
            // null.
            return error?.message ?: "Something went wrong."
        }
    }
}
