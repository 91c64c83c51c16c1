/*
 * When invoked, forwards the captured activity and item list to the provider's
 * playNowMusicService; the scope argument is unused, and empty lists are passed on as well.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplPlayMusicClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val items: List<DescriptionItem>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        provider.playNowMusicService(activity, items)
    }
}
