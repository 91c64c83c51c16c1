/*
 * Moves the selected items to the private folder through privateFolderManagerApi with the host
 * activity. An empty list skips the call, because the when has no else branch.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplHandleDescriptionItemsForPrivateFolderClosure(
    private val descItems: List<DescriptionItem>,
    private val impl: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when {
            descItems.isNotEmpty() -> impl.privateFolderManagerApi.moveToPrivateFolder(descItems, activity)
        }
    }
}
