/*
 * A suspending function object that passes its captured description items to the provider's
 * playlist helper when invoked; the scope argument is ignored.
 */
package com.minonia.android.search.glue

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplHandlePlayListDescriptionItemsClosure(
    private val descItems: List<DescriptionItem>,
    private val provider: SearchItemActionProviderImpl
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An empty list makes the invocation do nothing.
        if (!descItems.isEmpty()) {
            with(provider.playlistHelper) { playItems(descItems, false, false) }
        }
    }
}
