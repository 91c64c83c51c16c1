/*
 * Copies each outgoing request, adds auth and timezone headers from RequestHeaderBuilder, and
 * passes the copy down the OkHttp chain.
 */
package com.minonia.mobilecomponents.android.ixvavio

import app.network.headers2.RequestHeaderBuilder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class IxvaVioRequestInterceptor(private val requestHeaderBuilder: RequestHeaderBuilder) : Interceptor {

    private fun Request.Builder.addCommonHeadersMap() {
        // The map is built fresh for each request. addHeader appends, so any same-named headers
        // already on the request are kept.
        val map = mutableMapOf<String, String>()
        requestHeaderBuilder.addAuthHeaders(map, false)
        requestHeaderBuilder.addTimezoneHeader(map)
        map.forEach { addHeader(it.key, it.value) }
    }

    override fun intercept(chain: Interceptor.Chain): Response = chain.request().newBuilder().apply {
        addCommonHeadersMap()
    }.build().let { chain.proceed(it) }
}
