/*
 * Abstracts a request payload, so each implementation builds an OkHttp RequestBody on demand.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body

import okhttp3.RequestBody

interface Body {
    fun get(): RequestBody
}
