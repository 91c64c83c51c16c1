/*
 * Coroutine body that forwards a stored activity and item list to a stored two-argument callback.
 * This lets any non-suspending callback of that shape run as a coroutine body.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplHandleAlbumDefinitionsClosure(
    private val result: (FragmentActivity, List<DescriptionItem>) -> Unit,
    private val activity: FragmentActivity,
    private val descItems: ArrayList<DescriptionItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result.invoke(activity, descItems)
    }
}
