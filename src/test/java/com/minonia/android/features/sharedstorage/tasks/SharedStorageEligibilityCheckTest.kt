/*
 * Robolectric test of the eligibility check's retry after a 401. A stub API returns calls that
 * answer each enqueue with a 401 straight away, and a stub authorization counts token refreshes.
 * The test counts requests and collects the callback's result before comparing them.
 */
package com.minonia.android.features.sharedstorage.tasks

import android.os.Looper
import com.minonia.android.features.sharedstorage.SharedStorageAuthorization
import com.minonia.android.features.sharedstorage.network.ErrorThrowable
import com.minonia.android.util.Logger
import concurrency.ContextPool
import http.UrlGetApi
import java.lang.reflect.Proxy
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared storage eligibility: a 401 gets one token refresh and one more try; a second 401 ends the check as a
 * failure.
 */
@RunWith(RobolectricTestRunner::class)
class SharedStorageEligibilityCheckTest {

    /**
     * Int-returning methods get 0, since a proxy that returns null for a primitive return type
     * throws.
     */
    private val logger = Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, method, _ ->
        if (method.returnType == Int::class.javaPrimitiveType) 0 else null
    } as Logger
    /**
     * Bumped on every enqueue, answered or not, so it counts every request the check sends.
     */
    private var requests = 0
    private var refreshes = 0

    @Test
    fun aSecond401AfterTheTokenRefreshEndsTheCheck() {
        // The service answers 401 to every request (to the first three; it stops answering after that).
        val api = object : UrlGetApi {
            override fun fetchUrl(url: String?, headers: Map<String, String>): Call<ResponseBody> = unauthorised()
        }
        val authorization = object : SharedStorageAuthorization {
            override fun getUserUid(): String = "lcid1"
            // The refresh completes at once, so the retry starts within this call.
            override fun requestAccessToken(completion: (String?, Throwable?) -> Unit) {
                refreshes++
                completion("new-token", null)
            }
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
            override fun getAccessToken(): String = "token"
        }
        val results = mutableListOf<Any?>()

        SharedStorageEligibilityCheck(logger, { api }, authorization, ContextPool())
            .isUserEligible(null) { eligible, error ->
                results.add(eligible)
                // The error must be an ErrorThrowable, and its code is stored next to the
                // eligibility flag.
                results.add((error as ErrorThrowable).errorCode)
            }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, requests)
        assertEquals(1, refreshes)
        // Trace: the first request gets a 401, which causes one refresh. The second request also
        // gets a 401, and the check reports false with code 401 without sending a third request.
        assertEquals(listOf(false, 401), results)
    }

    @Suppress("UNCHECKED_CAST")
    private fun unauthorised(): Call<ResponseBody> =
        Proxy.newProxyInstance(Call::class.java.classLoader, arrayOf(Call::class.java)) { call, method, args ->
            if (method.name == "enqueue" && ++requests <= 3) {
                (args[0] as Callback<ResponseBody>).onResponse(call as Call<ResponseBody>,
                    Response.error(401, "".toResponseBody(null)))
            }
            // Every method of the call returns null. enqueue is void, and the callback has already
            // run inside it.
            null
        } as Call<ResponseBody>
}
