/*
 * Launches one coroutine per repository in the caller's scope, each running that repository's
 * restore call on the IO dispatcher. Every failure sets the shared isFailure flag. Once awaitAll
 * returns, the flag chooses the single callback for the whole batch.
 */
package com.minonia.android.trash

import app.ixvavio.trash.TrashCanCallback
import app.ixvavio.trash.UserSession
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Restores the trashed items of each repository with one call per repository, side by side, and
 * ends with onFinished (the end of a restore) when all succeeded, else onFailed.
 */
internal class TrashCanApiImplRestoreItemsClosure(
    private val restoreItemsMap: HashMap<String, List<String>>,
    private val trashCanConfiguration: UserSession,
    private val impl: TrashCanApiImpl,
    private val isFailure: AtomicReference<Boolean?>,
    private val trashCanCallback: TrashCanCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        restoreItemsMap.map { (repository, uris) ->
            val url = trashCanConfiguration.userId + "/repository/" + repository + "/trash/restore"
            // All calls are built up front on the calling coroutine; only their execution runs in
            // parallel.
            val call = impl.trashCanApiProvider.get().restoreTrashItems(url, trashCanConfiguration.headers, uris)
            scope.async {
                try {
                    // The blocking execute is moved to the IO dispatcher, so the caller's
                    // dispatcher is not held while the request runs.
                    val response = withContext(Dispatchers.IO) { call.execute() }
                    if (response.isSuccessful) {
                        impl.log.d(TrashCanApiImpl.TAG, " restoreItems response success")
                    } else {
                        // A non-successful response marks the whole restore failed, but the other
                        // repositories' requests still run to the end.
                        isFailure.set(true)
                        impl.log.d(TrashCanApiImpl.TAG, "restoreItems response is failure : " + response.code())
                    }
                } catch (e: IOException) {
                    // Only an IOException is caught here; it counts as a failure just like a bad
                    // response.
                    isFailure.set(true)
                    impl.log.d(TrashCanApiImpl.TAG, "response is failure : $e")
                }
            }
        }.awaitAll()
        // The flag is nullable, so both null and false count as success; an empty map therefore
        // ends at once with onFinished.
        if (isFailure.get() == true) {
            trashCanCallback.onFailed()
        } else {
            trashCanCallback.onFinished()
        }
    }
}
