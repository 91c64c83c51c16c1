/*
 * A suspending function object that, when invoked, launches a puzzle for one description item
 * through the provider's searchImagePuzzleHandler.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplPlayPuzzleImageClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val item: DescriptionItem,
    private val requestCode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The request code and activity pass through unchanged; the scope is unused.
        provider.searchImagePuzzleHandler.launchPuzzle(activity, item, requestCode)
    }
}
