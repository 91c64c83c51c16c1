/*
 * Coroutine body that opens the image editor for one captured item through the search editor
 * handler. It passes the stored activity and request code along with the item, and leaves the
 * scope unused.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplEditImageClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val item: DescriptionItem,
    private val requestCode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.searchImageEditorHandler.openImageEditor(activity, item, requestCode)
    }
}
