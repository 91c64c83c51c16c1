/*
 * Adapts app services to the LanlaLinConfiguration interface so the search library can read its
 * settings. Every property is a getter, so each read fetches fresh values: token headers, the user
 * id, an API instance from its provider and, when a feature flag allows, a locale string.
 */
package com.minonia.android.search.glue

import android.content.Context
import com.google.gson.Gson
import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi
import com.minonia.syncdrive.btcloud.R
import app.auth6.AuthSession
import app.network.headers2.RequestHeaderBuilder
import app.config4.FeatureManager
import javax.inject.Provider
import lanlalin.LanlaLinConfiguration

class LanlaLinConfigImpl(
    override val gson: Gson,
    private val authenticationManager: AuthSession,
    private val lanlaLinApiProvider: Provider<LanlaLinApi>,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val context: Context
) : LanlaLinConfiguration {

    /**
     * Rebuilt on every read, so token headers changed between calls are picked up.
     */
    override val params: Map<String, String> get() = requestHeaderBuilder.buildTokenHeaders()


    override val api: LanlaLinApi get() = lanlaLinApiProvider.get()

    /**
     * Null when the taggingMultilingualEnabled flag is off or when the search_locale string is
     * empty; otherwise that string.
     */
    override val locale: String? get() = 

         takeIf { featureManagerProvider.get().isFeatureEnabled("taggingMultilingualEnabled") }
             ?.run {
                 context.getString(R.string.search_locale).takeIf { it.isNotEmpty() }
             }


    override val userUid: String get() = authenticationManager.userUid
}
