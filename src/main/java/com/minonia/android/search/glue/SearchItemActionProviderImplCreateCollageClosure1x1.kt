/*
 * Coroutine body that passes the stored activity and items to the collage helper, with an empty
 * map as the third argument. The scope is never used.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplCreateCollageClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val items: List<DescriptionItem>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.collageHelper.createCollage(activity, items, emptyMap())
    }
}
