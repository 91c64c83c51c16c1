/*
 * Supplies the user-profile network layer with its settings and request headers by reading them
 * from an auth session, a config manager, a header builder and a selection controller. Every
 * override except getHeaders forwards a single lookup, and getHeaders builds a new map on each
 * call.
 */
package com.minonia.android.features.userprofile

import app.auth6.AuthSession
import app.config4.ConfigManager
import app.config5.SelectionController
import app.network.headers2.RequestHeaderBuilder
import javax.inject.Provider
import userprofile.network.UserProfileApi
import userprofile.network.UserProfileServiceConfig

class UserProfileApiRepository (private val authenticationManager: AuthSession
                                , private val apiConfigManager: ConfigManager
                                , private val requestHeaderBuilder: RequestHeaderBuilder
                                , private val profileApiProvider: Provider<UserProfileApi>
                                , private val reachability: SelectionController) : UserProfileServiceConfig {

    /**
     * True only when the selection controller holds the id "Any".
     */
    override fun isEnabled(): Boolean = reachability.containsId("Any")

    override fun getLcid(): String = authenticationManager.userUid

    override fun getMaxRetries(): Int = apiConfigManager.getUserProfileRefreshInterval()

    override fun getUserProfileApi(): UserProfileApi = profileApiProvider.get()

    override fun getHeaders(ifMatch: String?): Map<String, String> {
        return HashMap<String,String>().apply {
            put("Authorization", requestHeaderBuilder.buildAuthorization())
            put("Content-Type", "application/json")
            put("Connection", "keep-alive")
            // A null ifMatch leaves the header out, so the request carries no precondition.
            if(ifMatch != null) {
                put("If-Match", ifMatch)
            }
        }
    }

}
