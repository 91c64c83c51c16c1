/*
 * Implements trash can and user-profile operations by building Retrofit calls from injected
 * providers and running each one in a coroutine launched on this class's own scope. Each blocking
 * execute() runs on the IO dispatcher, and every outcome is reported through the caller's
 * callback. Restore and purge work is handed to separate closure objects, which receive this
 * instance and a fresh AtomicReference failure flag. Auto trash cleaning status and opt-in both go
 * through the user-profile API and pass their Response to handleAutoTrashResponse. Providers are
 * resolved with get() on each call.
 */
package com.minonia.android.trash

import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi
import com.minonia.mobilecomponents.android.ixvavio.model.dv.user.User
import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse
import concurrency.ContextPool
import javax.inject.Provider
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response
import app.ixvavio.trash.SharingApi
import app.ixvavio.trash.TrashCanCallback
import app.ixvavio.trash.TrashCanService
import app.ixvavio.trash.UserCallback
import app.ixvavio.trash.UserSession

/**
 * The implementation of the trash can and auto trash cleaning API.
 */
class TrashCanApiImpl(internal var trashCanApiProvider: Provider<TrashCanApi>,
                      internal var log: Logger,
                      internal val ixvaVioProvider: Provider<IxvaVio>,
                      contextPool: ContextPool): CoroutineScope, SharingApi, TrashCanService {


    companion object {
        internal const val TAG = "TrashCanLogTag"
    }

    /**
     * Every launch in this class runs on the main context from the pool; the blocking execute()
     * calls below are moved to the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = contextPool.getMainCoroutineContext()


    override fun loadTrashCan(restoreItemsMap: HashMap<String, List<String>>, trashCanConfiguration: UserSession,
            trashCanCallback: TrashCanCallback) {
        // A new flag is created for every load and shared only with its restore closure, so that
        // closure can record a failure from any of its requests without affecting other loads.
        val isFailure = AtomicReference<Boolean?>(false)
        launch(block = TrashCanApiImplRestoreItemsClosure(restoreItemsMap, trashCanConfiguration, this@TrashCanApiImpl,
            isFailure, trashCanCallback))
    }

    override fun emptyTrash(trashCanConfiguration: UserSession, trashCanCallback: TrashCanCallback) {
        launch {
            val authorization = "dv-user://" + trashCanConfiguration.accessToken


            // The path is built from the user id; for example, user "u1" gives "u1/uri/trash".
            val url = trashCanConfiguration.userId + "/uri/trash"
            val call: Call<TrashCanResponse> =
                trashCanApiProvider.get().getTrashItems(url, trashCanConfiguration.params, authorization)
            // Awaiting right away means the launched coroutine finishes only after the callback
            // has been called.
            val apiResponse = async {
                try {
                    val response: Response<TrashCanResponse>? = withContext(Dispatchers.IO) { call.execute() }
                    // Success needs both a successful status and a non-null body, so a 200
                    // response with an empty body still ends in onFailed.
                    if (response?.isSuccessful == true && response?.body() != null) {
                        log.d(TAG, "trash.get Success")
                        trashCanCallback.onResponse(response.body())

                    } else {
                        log.e(TAG, "trash.get Failed")
                        trashCanCallback.onFailed()

                    }
                } catch (e: IOException) {
                    log.d(TAG, "response is failure : $e")
                    trashCanCallback.onFailed()
                }
            }
            apiResponse.await()
        }
    }

    override fun refreshTrashCan(purgeItemsMap: HashMap<String, List<String>>, trashCanConfiguration: UserSession,
                          trashCanCallback: TrashCanCallback) {
        // As in loadTrashCan, each refresh gets its own failure flag, which is shared with the
        // purge closure and not kept on this instance.
        val isFailure = AtomicReference<Boolean?>(false)
        launch(block = TrashCanApiImplPurgeItemsClosure(purgeItemsMap, trashCanConfiguration, this@TrashCanApiImpl,
            isFailure, trashCanCallback))
    }

    override fun getAutoTrashCleaningStatus(
        url: String,
        userId: String,
        headersMap: HashMap<String, String>,
        autoTrashCleaningApiCallback: UserCallback
    ) {
        launch {
            val call = ixvaVioProvider.get().getUserProfile(url, headersMap)

            try {
                val response = withContext(Dispatchers.IO) { call.execute() }
                handleAutoTrashResponse(response, autoTrashCleaningApiCallback)
            } catch (e: IOException) {
                log.d(TAG, "autoTrashCleaningApiCallback is failure : $e")
                // The IOException is wrapped in a plain Exception that keeps only its message. The
                // callback receives a null user with a non-null error.
                autoTrashCleaningApiCallback.onResult(null, Exception(e.message))
            }
        }
    }

    override fun enableAutoTrashCleaning(
        url: String,
        userId: String,
        headersMap: HashMap<String, String>,
        autoTrashCleaningApiCallback: UserCallback
    ) {
        launch {

            // The single entry enableAutoTrashCleaning = "true" is the change sent with the
            // profile update. The caller's headersMap is passed separately and left unmodified.
            val updateHeaderMap = HashMap<String, String>()
            updateHeaderMap["enableAutoTrashCleaning"] = "true"
            val call = ixvaVioProvider.get().updateUserProfile(url, headersMap, updateHeaderMap)
            try {
                val response = withContext(Dispatchers.IO) { call.execute() }
                handleAutoTrashResponse(response, autoTrashCleaningApiCallback)
            } catch (e: IOException) {
                log.d(TAG, "autoTrashCleaningApiCallback is failure : $e")
                autoTrashCleaningApiCallback.onResult(null, Exception(e.message))
            }

        }
    }

    /**
     * When the response is null, no callback fires. When it succeeds, the body is passed as the
     * user even if it is null, with a null error. Otherwise the user is null and the error carries
     * the HTTP status message.
     */
    internal fun handleAutoTrashResponse(response: Response<User>?, autoTrashCleaningApiCallback: UserCallback) {
        response?.let {
            log.d(TAG, "AutoTrashOptIn response, isSuccess : " + response.isSuccessful)
            if (response.isSuccessful) {
                val user = response.body()
                log.d(TAG, "user : " + user?.toString())
                autoTrashCleaningApiCallback.onResult(user, null)
            } else {
                log.d(TAG, "exception : " + response.message())
                autoTrashCleaningApiCallback.onResult(null, Exception(response.message()))
            }
        }
    }

}
