/*
 * Keeps a cached service-level string for the signed-in user and refreshes it from a remote user
 * profile at most once per throttle window. At construction the last stored value is loaded from
 * preferences, and the instance registers itself as a config listener. Each later config change
 * may start a refresh. A refresh runs only when DV storage is enabled and enough time has passed
 * since the last attempt. The refresh fetches the profile on a background coroutine, stores the
 * new level in memory and in preferences, and reports it as an analytics user property.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl

import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.analytics.AnalyticsTracker
import app.auth6.AuthSession
import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.dv.repo.FeatureState
import app.request2.FileRequestBuilder
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.model.dv.user.User
import concurrency.ContextPool
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.IOException
import text.TextUtils2

class WlUserAccount(private val log: Logger,
                    private val textUtils: TextUtils2,
                    private val preferencesEndPoint: PreferenceStore,
                    private val authManProvider: Provider<AuthSession>,
                    private val ixvaVioProvider: Provider<IxvaVio>,
                    private val remoteFileRequestBuilderProvider: Provider<FileRequestBuilder>,
                    private val featureManagerProvider: Provider<FeatureManager>,
                    private val apiConfigManager: ConfigManager,
                    private val analyticsService: AnalyticsTracker,
                    private val contextPool: ContextPool) : FeatureState, ConfigManager.ConfigListener {

    /**
     * Written from the background coroutine in onChanged and read by isEnabled2, so readers on
     * other threads can briefly see the older value.
     */
    override var featureCode = ""
        private set

    /**
     * The stored value is loaded before addListener, so a callback arriving right after
     * registration already sees the persisted level.
     */
    init {
        log.debug(TAG, "init")
        featureCode = preferencesEndPoint.getStringOrDefault("dv_user_service_level", "")
        apiConfigManager.addListener(this)
    }

    /**
     * True only while no service level is known, both before the first successful fetch and when
     * the server returns an empty level.
     */
    override fun isEnabled2() = "" == featureCode

    override fun onChanged() {
        val isDvStorage = featureManagerProvider.get().isDvStorageEnabled()
        if (isDvStorage) {
            log.debug(TAG, "updateUserIfNeeded()")
            val currentTime = System.currentTimeMillis()
            val lastTimeStamp = preferencesEndPoint.getLong2("dv_user_service_level_time_stamp", 0L)
            log.debug(TAG, "updateUserIfNeeded(), lastTimeStamp: $lastTimeStamp and currentTime: $currentTime")
            // The throttle hours are turned into milliseconds. For example, with 24 hours the
            // limit is 24 × 3,600,000 = 86,400,000 ms. A stored stamp of 0 always passes this
            // check.
            if ((currentTime - lastTimeStamp) >= apiConfigManager.getFeatureCodeReportingThrottleHours() * (60 * 60 * 1000L)) {
                // at this point we can fetch a user
                log.debug(TAG, "updateUserIfNeeded(), updating...")
                // The time is stamped before the network call, so config changes that arrive while
                // the fetch is still running fall inside the window and do not start a second
                // fetch.
                saveRequestTimeStampPreference2(currentTime)

                // onChanged returns at once. The fetch and everything after it run on the pool's
                // background context.
                GlobalScope.launch(contextPool.backgroundContext()) {
                    val user = fetchUserProfile()
                    log.debug(TAG, "updateUserIfNeeded(), user: %s", user)
                    user?.apply {
                        featureCode = this.serviceLevel
                        saveServiceLevel(featureCode)
                        tagAnalyticsProfileAttribute2()
                    } ?: kotlin.run {
                        log.debug(TAG, "updateUserIfNeeded(), user value is null, reset timestamp")
                        // Resetting the stamp to 0 makes the next config change pass the throttle
                        // check, so a failed fetch is retried without waiting a full window.
                        saveRequestTimeStampPreference2(0L)
                    }
                }
            } else {
                log.debug(TAG, "updateUserIfNeeded(), ignored time is not crossed")
            }
        }
    }

    /**
     * Runs a blocking request, so it is called only from the background coroutine. It returns null
     * when the user id is empty, when the request throws IOException, or when the HTTP status is
     * not a success; otherwise it returns the response body.
     */
    @WorkerThread
    private fun fetchUserProfile(): User? {
        var user: User? = null
        val userId = authManProvider.get().userUid
        if (TextUtils.isEmpty(userId)) {
            log.error(TAG, "ERROR in getUserProfileCall(), userId is empty")
            return user
        }

        val isAuthenticated = authManProvider.get().isAuthenticated

        val response = try {
            // The URL is the DV base (an empty string if it is null), then userPath, then the raw
            // user id.
            val responseBodyCall = ixvaVioProvider.get().getUserProfile(
                    apiConfigManager.getDvUrl().orEmpty().plus(apiConfigManager.userPath).plus(userId),
                    remoteFileRequestBuilderProvider.get().buildBaseHeaders()
            )

            responseBodyCall.execute()
        } catch (e: IOException) {
            log.error(TAG, "ERROR in getUserProfileCall()", e)
            return user
        }

        log.debug(TAG, "getUserProfileCall(), responseData: %s", response.body())

        if (!response.isSuccessful) {
            log.error(TAG, "ERROR in getUserProfileCall(), response code: %d", response.code())
            return user
        }

        return response.body()
    }

    private fun saveRequestTimeStampPreference2(requestTime: Long) {
        log.debug(TAG, "saveRequestTimeStampPreference(), requestTime: $requestTime")
        preferencesEndPoint.putLong("dv_user_service_level_time_stamp", requestTime)
    }

    /**
     * The value is written through putStringAndApply, while the timestamp above goes through
     * putLong.
     */
    private fun saveServiceLevel(serviceLevel: String) = preferencesEndPoint.putStringAndApply("dv_user_service_level", serviceLevel)

    private fun tagAnalyticsProfileAttribute2() {
        log.debug(TAG, "tagAnalyticsProfileAttribute() FeatureCodeValue = $featureCode")
        analyticsService.setUserProperty("Feature-Code", featureCode)
    }

    companion object {
        const val DEFAULT_INT = 0
        private const val TAG = "l"
    }
}
