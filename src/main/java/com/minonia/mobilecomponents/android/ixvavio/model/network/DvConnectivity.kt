/*
 * Exposes an API base URL together with an OkHttpClient for Dv.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.network

import okhttp3.OkHttpClient

interface DvConnectivity {
    val apiBaseUrl: String
    val dvOkHttpClient: OkHttpClient
}
