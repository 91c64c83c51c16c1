/*
 * Asks a remote service whether the current user is an eligible owner and answers through a
 * (Boolean, Throwable?) callback. isUserEligible builds the URL and enqueues the request, and
 * getEligibilityCallback judges the reply. A first 401 goes through refreshAccessToken, which
 * reruns isUserEligible with tokenRefreshed set, so at most one retry occurs. Results reach
 * callers via invokeSuccess or invokeFailure, which launch the completion rather than calling it
 * inline.
 */
package com.minonia.android.features.sharedstorage.tasks

import com.minonia.android.features.sharedstorage.SharedStorageAuthorization
import com.minonia.android.features.sharedstorage.network.ErrorThrowable
import com.minonia.android.features.sharedstorage.network.GasServerErrorThrowable
import com.minonia.android.features.sharedstorage.ui.SharedStorageModel
import com.minonia.android.network.exceptions.OperationException
import com.minonia.android.util.Logger
import http.UrlGetApi
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import concurrency.ContextPool

/**
 * Checks if User is eligible
 */
class SharedStorageEligibilityCheck(
    private val log: Logger,
    private val gasApiProvider: Provider<UrlGetApi>,
    private val authorization: SharedStorageAuthorization,
    contextPool: ContextPool
) : CoroutineScope {

    /**
     * As a getter it reads mainContext at call time even though mainContext is declared below, and
     * launch calls without an explicit context run in it.
     */
    override val coroutineContext get() = mainContext
    private val mainContext = contextPool.mainContext()
    private val backgroundContext = contextPool.mainContext()

    fun isUserEligible(
        sharedStorageModel: SharedStorageModel?,
        tokenRefreshed: Boolean = false,
        completion: (Boolean, Throwable?) -> Unit
    ) {
        log.d(TAG, "isUserEligible(), sharedStorageSncModel: %s", sharedStorageModel)

        val lcid = authorization.getUserUid()
        // Without a UID the check fails at once with code 404, and no request is sent.
        if (lcid.isNullOrBlank()) {
            log.d(TAG, "isUserEligible(), skipped - lcid is null or blank")
            invokeFailure(completion, GasServerErrorThrowable(404))
            return
        }

        launch {
            // Ensures a single trailing slash before the path, so a base of host/g becomes
            // host/g/api/group/<lcid>/eligibility/owner. If the model, config or URL is null, the
            // template inserts the text null.
            val eligibilityUrl = sharedStorageModel
                ?.sharedStorageConfig
                ?.eligibilityUrl
                ?.let { if (!it.endsWith("/")) "$it/" else it }

            val response =
                gasApiProvider.get().fetchUrl("${eligibilityUrl}api/group/$lcid/eligibility/owner", authorization.getRequestHeaders())
            response.enqueue(getEligibilityCallback(completion, sharedStorageModel, tokenRefreshed))
        }
    }

    private fun getEligibilityCallback(
        completion: (Boolean, Throwable?) -> Unit,
        sharedStorageSncModel: SharedStorageModel?,
        tokenRefreshed: Boolean
    ): Callback<ResponseBody?> = object : Callback<ResponseBody?> {

        override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
            log.d(TAG, "getEligibilityCallback().onResponse(%s, %s)", call, response)
            log.d(TAG, "getEligibilityCallback().onResponse(): %d:%s, isSuccessful: %b", response.code(), response.message(), response.isSuccessful)

            // Any 2xx code counts as success. Other codes map through GasServerErrorThrowable.
            // Only a first 401 triggers a token refresh, and a 401 after refreshing fails like the
            // rest.
            when {
                response.isSuccessful -> invokeSuccess(completion)
                else -> {
                    val error = GasServerErrorThrowable(response)
                    if (error.errorCode == GasServerErrorThrowable.UNAUTHORISED && !tokenRefreshed) {
                        refreshAccessToken(sharedStorageSncModel, completion)
                    } else {
                        invokeFailure(completion, mapError(error))
                    }
                }

            }
        }

        // Exceptions from the call itself go through mapError and are reported as failure.
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            log.e(TAG, "getEligibilityCallback().onFailure(), %s", t, call)
            invokeFailure(completion, mapError(t))
        }
    }

    /**
     * Fails on a missing token or any error; otherwise it reruns the check with tokenRefreshed
     * true, so no refresh loop forms.
     */
    fun refreshAccessToken(
        sharedStorageSncModel: SharedStorageModel?,
        completion: (Boolean, Throwable?) -> Unit
    ) =
        authorization.requestAccessToken { accessToken, error ->
            when {
                accessToken.isNullOrEmpty() || error != null -> invokeFailure(completion, mapError(error))
                else -> isUserEligible(sharedStorageSncModel, true, completion)
            }
        }

    /**
     * Replaces an error whose cause is an OperationException with an ErrorThrowable that carries
     * that exception's code and keeps the original error as cause. All other errors, including
     * null, pass through unchanged.
     */
    fun mapError(error: Throwable?): Throwable? {
        val errorPayload = when (val networkError = error?.cause) {
            is OperationException -> ErrorThrowable(networkError.code, error)
            else -> error
        }
        return errorPayload
    }

    fun invokeSuccess(completion: (Boolean, Throwable?) -> Unit) {
        log.d(TAG, "invokeSuccess()")
        // Completion is delivered on the main thread: the callers show dialogs and fragments with it.
        launch(backgroundContext) { completion(true, null) }
    }

    fun invokeFailure(
        completion: (Boolean, Throwable?) -> Unit,
        error: Throwable?
    ) {
        log.e(TAG, "invokeFailure()", error)
        launch(backgroundContext) { completion(false, error) }
    }

    companion object {
        private const val TAG = "SharedStorageEligibilityCheck"
    }
}
