/*
 * Runs one purge request as a suspend body on the IO dispatcher and logs the result. It records
 * any unsuccessful or IOException-failed response in the failure flag shared with its
 * TrashCanApiImpl.
 */
package com.minonia.android.trash

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

internal class TrashCanApiImplPurgeItemsPurgeItemsAsyncClosure1x1(
    private val call: Call<ResponseBody>,
    private val impl: TrashCanApiImpl,
    private val isFailure: AtomicReference<Boolean?>
) : suspend (CoroutineScope) -> Int {

    // Executes the purge call, flags a failure and returns the log call's result.
    override suspend fun invoke(scope: CoroutineScope): Int {
        return try {
            // A null response is treated the same as an unsuccessful one.
            val response: Response<ResponseBody>? = withContext(Dispatchers.IO) { call.execute() }
            if (response != null && response.isSuccessful) {
                impl.log.d(TrashCanApiImpl.TAG, " purgeItems response success")
            } else {
                // The flag is only ever set to true, never reset to false. One failed purge stays
                // visible to everything else that holds the same reference.
                isFailure.set(true)
                impl.log.d(TrashCanApiImpl.TAG, "purgeItems response is failure : " + response?.code())
            }
        } catch (e: IOException) {
            isFailure.set(true)
            impl.log.d(TrashCanApiImpl.TAG, "response is failure : $e")
        }
    }

}
