/*
 * Keeps seven sync toggles and a Wi-Fi-only flag, held in the local settings store, in step with a
 * remote settings API reached through Retrofit. Local values are read into a UserPreferences
 * object or written back from one, and NetworkManager supplies the API and request parameters for
 * the configured id. refreshPreferences pushes local values directly once a fetch has been
 * attempted. Before that, it fetches the remote copy first and pushes only when the two differ.
 * Three boolean flags kept through PreferenceManager2 record whether a fetch was attempted,
 * whether the server holds a copy, and whether an update is still pending.
 */
package com.minonia.android.userpreferences

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.network.NetworkManager
import com.minonia.android.util.Logger
import concurrency.ContextPool as CoroutineContextPool
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import app.settings4.UserPreferences
import app.settings4.SettingsApi as UserPreferencesApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.settings3.SettingsContract
import java.net.HttpURLConnection

open class UserPreferencesService(
    private val log: Logger,
    private val context: Context,
    private val gson: Gson,
    private val userPreferencesConfigurable: UserPreferencesConfigurable,
    private val coroutineContextProvider: CoroutineContextPool,
    private val preferenceManager: PreferenceManager2,
    private val networkManager: NetworkManager) {

    /**
     * True only when the stored setting exists and equals 1, so a missing row reads as disabled.
     */
    private fun isFeatureEnabled(feature: String): Boolean {
        val value = SettingsContract.getValue(feature, context)
        return null != value && 1 == value
    }

    /**
     * Looked up on every access. A config id of zero or below, such as the -1 of the default
     * config, yields null, and both remote calls then return without calling their callback.
     */
    private val api: UserPreferencesApi?
        get() = if (userPreferencesConfigurable.getConfigId() > 0) {
            networkManager.obtainRetrofitApi(userPreferencesConfigurable.getConfigId()) as UserPreferencesApi
        } else {
            null
        }

    /**
     * Each of the seven sync keys sets the matching data class's selected flag, and is.wifi.on is
     * inverted, so a stored 1 gives anyNetwork false.
     */
    private fun buildLocalPreferences(): UserPreferences {
        val userPreferences = UserPreferences()
        val syncFeatures = arrayOf("contacts.sync", "photos.sync", "videos.sync", "music.sync",
            "document.sync", "messages.sync", "calllogs.sync")

        syncFeatures.forEach {
            userPreferences.dataClasses.getByType(it).selected = isFeatureEnabled(it)
        }
        userPreferences.settings.setAnyNetwork(!isFeatureEnabled("is.wifi.on"))

        return userPreferences
    }

    fun setUpdatePending(pending: Boolean) {
        preferenceManager.saveBoolean(UPDATE_USER_PREFERENCES_PENDING_KEY, pending)
    }

    /**
     * Set to true once a fetch returns success or 404, after which refreshPreferences skips
     * fetching.
     */
    fun setGetAttempted(attempted: Boolean) {
        preferenceManager.saveBoolean(GET_USER_PREFERENCES_ATTEMPTED_KEY, attempted)
    }

    /**
     * Writes the flag as 1 or 0 into the settings row of that name, matching the 1 that
     * isFeatureEnabled tests for.
     */
    private fun saveFlag(name: String, flag: Boolean) {
        val values = ContentValues()
        values.put("name", name)
        values.put("value", if (flag) 1 else 0)
        SettingsContract.updateByName(name, values, context)
    }

    /**
     * Inverse of buildLocalPreferences: each data class goes back to its key, and anyNetwork is
     * negated into is.wifi.on.
     */
    open fun storePreferences(userPreferences: UserPreferences) {
        val dataClasses = userPreferences.dataClasses

        with(dataClasses) {
            saveFlag("contacts.sync", contacts.selected)
            saveFlag("photos.sync", photos.selected)
            saveFlag("videos.sync", videos.selected)
            saveFlag("music.sync", music.selected)
            saveFlag("document.sync", documents.selected)
            saveFlag("calllogs.sync", calls.selected)
            saveFlag("messages.sync", messages.selected)
        }
        saveFlag("is.wifi.on", !userPreferences.settings.isAnyNetwork())
    }

    /**
     * Synchronized on the service, so concurrent refreshes build and enqueue requests one at a
     * time, while the response arrives later on the callback.
     */
    @Synchronized
    private fun updateRemotePreferences(local: UserPreferences, callback: UserPreferencesUpdateListener?) {
        val api = api ?: return

        log.debug(TAG, "Update UserPreferences: %s", local.toString())

        // Whether the server already holds a copy selects both call and request id: with config id
        // 5, an existing copy gives id 7 and updateSettings, and otherwise id 6 and
        // createSettings.
        val available = preferenceManager.accountLevelPreferences.getBoolean(
            GET_USER_PREFERENCES_AVAILABLE_KEY, false)
        try {
            val request = networkManager
                .buildNetworkRequest(userPreferencesConfigurable.getConfigId() + if (available) 2 else 1, null, gson.toJson(local))
            if (available) {
                api.updateSettings(request.firstParam, request.secondParam!!, request.thirdParam)
            } else {
                api.createSettings(request.firstParam, request.secondParam!!, request.thirdParam)
            }.enqueue(UpdateUserPreferencesOkHttpCallback(log, this, callback))
        } catch (e: IllegalStateException) {
            callback?.onFailure(e)
        }
    }

    /**
     * The result reaches the callback through GetUserPreferencesOkHttpCallback, which also
     * enforces the timeout.
     */
    open fun fetchRemotePreferences(callback: UserPreferencesCallback?) {
        val api = api?: return

        log.debug(TAG, "Get RemoteUserPreferences")

        try {
            // The fetch uses the config id itself as its request id, alongside plus 1 for create
            // and plus 2 for update.
            val request = networkManager
                .buildNetworkRequest(userPreferencesConfigurable.getConfigId() + 0, null)
            api.fetchSettings(request.firstParam, request.thirdParam).enqueue(
                GetUserPreferencesOkHttpCallback(log, this, coroutineContextProvider, callback))
        } catch (e: IllegalStateException) {
            callback?.onFailure2(e)
        }
    }

    /**
     * Set when an update callback is created, and cleared after a successful update or when a
     * fetch finds the remote and local copies equal.
     */
    open fun isUpdatePending(): Boolean {
        return preferenceManager.accountLevelPreferences.getBoolean(UPDATE_USER_PREFERENCES_PENDING_KEY, false)

    }

    /**
     * Before any fetch is recorded, the remote copy is fetched first so that an unchanged server
     * copy avoids a write.
     */
    fun refreshPreferences(callback: UserPreferencesUpdateListener?) {
        if (preferenceManager.accountLevelPreferences.getBoolean(GET_USER_PREFERENCES_ATTEMPTED_KEY, false)) {
            updateRemotePreferences(buildLocalPreferences(), callback)
        } else {
            fetchRemotePreferences(SyncPreferencesCallback(this, callback))
        }
    }

    /**
     * Turns a fetch result into update listener calls by comparing the remote and local snapshots.
     */
    class SyncPreferencesCallback(
        private val userPreferencesService: UserPreferencesService,
        private val callback: UserPreferencesUpdateListener?
    ) : UserPreferencesCallback {
        override fun onSuccess(userPreferences: UserPreferences?) {
            val localPreferenes = userPreferencesService.buildLocalPreferences()
            // Relies on UserPreferences equality. A 404 fetch passes a null body, which never
            // equals the local snapshot, so it leads to an update, and because that 404 stored
            // available as false, the update goes through createSettings.
            if (userPreferences == localPreferenes) {
                userPreferencesService.setUpdatePending(false)
                callback?.onSuccess()
            } else {
                userPreferencesService.updateRemotePreferences(localPreferenes, callback)
            }
        }

        override fun onFailure2(throwable: Throwable) {
            callback?.onFailure(throwable)
        }
    }

    /**
     * Constructing this callback starts a GlobalScope coroutine that reports an IOException after
     * OK_HTTP_CALLBACK_TIMEOUT.
     */
    class GetUserPreferencesOkHttpCallback(
        private val log: Logger,
        private val userPreferencesService: UserPreferencesService,
        private val coroutineContextProvider: CoroutineContextPool,
        private val callback: UserPreferencesCallback?
    ) : Callback<UserPreferences> {

        /**
         * Set by the first handled response or failure, and once true, later responses, failures
         * and the timeout are ignored.
         */
        private var completed: Boolean = false

        init {
            GlobalScope.launch(coroutineContextProvider.defaultContext) {
                delay(OK_HTTP_CALLBACK_TIMEOUT)
                onFailure(null, IOException(String.format("GetUserPreferences Server request failed timeout (%d)", OK_HTTP_CALLBACK_TIMEOUT)))
            }
        }

        override fun onResponse(call: Call<UserPreferences>, response: Response<UserPreferences>?) {
            // A null response neither completes the call nor reaches the callback, so the timeout
            // can still fire.
            if( null != response && !completed) {
                completed = true

                // A 404 counts as a completed attempt with no server copy: attempted becomes true,
                // available becomes false, and the callback gets the null body.
                if (response.isSuccessful || response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                    log.debug(TAG, "Get UserPreferences response:%s", response.body())
                    userPreferencesService.setGetAttempted(true)
                    userPreferencesService.preferenceManager.saveBoolean(GET_USER_PREFERENCES_AVAILABLE_KEY, response.isSuccessful)
                    callback?.onSuccess(response.body())
                } else {
                    log.error(TAG, "Get UserPreferences is failed response")
                    callback?.onFailure2(IOException("Get UserPreferences request failed with ResponseCode(${response.code()})"))
                }
            }
        }

        override fun onFailure(call: Call<UserPreferences>?, t: Throwable) {
            if (completed) {
                return
            }

            log.error(TAG, "Get UserPreferences is failed Exception", t)
            completed = true
            callback?.onFailure2(t)
        }
    }

    class UpdateUserPreferencesOkHttpCallback(
        private val log: Logger,
        private val userPreferencesService: UserPreferencesService,
        private val callback: UserPreferencesUpdateListener?
    ) : Callback<ResponseBody> {

        /**
         * Marks an update as pending when constructed, before the request is enqueued. Only a
         * successful response clears the mark, so an HTTP error or failure leaves it true for
         * isUpdatePending.
         */
        init {
            userPreferencesService.setUpdatePending(true)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            log.debug(TAG, "Update UserPreferences Response received (%d)", response.code())
            if (response.isSuccessful) {
                // After a successful write the server holds a copy, so later updates use
                // updateSettings instead of createSettings.
                userPreferencesService.preferenceManager.saveBoolean(GET_USER_PREFERENCES_AVAILABLE_KEY, true)
                userPreferencesService.setUpdatePending(false)
                callback?.onSuccess()
            } else {
                callback?.onFailure(IOException("Update UserPreferences Failed with response code:${response.code()}"))
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            log.error(TAG, "Update UserPreferences is failed with Exception:", t)
            callback?.onFailure(t)
        }
    }

    companion object {
        private val TAG = "UserPreferencesService"

        /**
         * These flags are written through saveBoolean and read from accountLevelPreferences with
         * false as the default.
         */
        private const val GET_USER_PREFERENCES_AVAILABLE_KEY = "get_user_preferences_available_key"
        private const val GET_USER_PREFERENCES_ATTEMPTED_KEY = "get_user_preferences_attempted_key"
        private const val UPDATE_USER_PREFERENCES_PENDING_KEY = "update_user_preferences_pending_key"

        /**
         * The fetch callback reports a timeout failure after 10 seconds without a response.
         */
        private const val OK_HTTP_CALLBACK_TIMEOUT = 10000L // milliseconds
    }
}
