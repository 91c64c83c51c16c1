package com.minonia.android.trash

import app.ixvavio.trash.TrashCanCallback
import app.ixvavio.trash.UserSession
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Purges the trashed items of each repository with one call per repository, side by side, and
 * ends with onStarted (the end of a purge) when all succeeded, else onFailed.
 */
internal class TrashCanApiImplPurgeItemsClosure(
    private val purgeItemsMap: HashMap<String, List<String>>,
    private val trashCanConfiguration: UserSession,
    private val impl: TrashCanApiImpl,
    private val isFailure: AtomicReference<Boolean?>,
    private val trashCanCallback: TrashCanCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        purgeItemsMap.map { (repository, uris) ->
            val url = trashCanConfiguration.userId + "/repository/" + repository + "/trash/purge"
            val call = impl.trashCanApiProvider.get().purgeTrashItems(url, trashCanConfiguration.headers, uris)
            scope.async(block = TrashCanApiImplPurgeItemsPurgeItemsAsyncClosure1x1(call, impl, isFailure))
        }.awaitAll()
        if (isFailure.get() == true) {
            trashCanCallback.onFailed()
        } else {
            trashCanCallback.onStarted()
        }
    }
}
