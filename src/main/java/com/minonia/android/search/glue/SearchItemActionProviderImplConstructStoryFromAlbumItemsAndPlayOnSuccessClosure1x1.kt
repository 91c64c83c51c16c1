/*
 * Coroutine body that only dismisses the progress dialog it was built with and ignores the scope.
 */
package com.minonia.android.search.glue

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplConstructStoryFromAlbumItemsAndPlayOnSuccessClosure1x1(
    private val progressBar: Dialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = progressBar.dismiss()
}
