/*
 * Forwards a loaded description item to the provider's handleDescriptionItem along with the face
 * and image view captured when it was created, so the face thumbnail lands in that view.
 */
package com.minonia.android.search.glue

import android.widget.ImageView
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.search.api.provider.SearchFace

internal class SearchUiThumbnailsProviderImplRequestFaceCenterThumbnailClosure (
    private val provider: SearchUiThumbnailsProviderImpl,
    private val face: SearchFace,
    private val imageView: ImageView
) : (DescriptionItem) -> Unit {

    override fun invoke(item: DescriptionItem) {
        provider.handleDescriptionItem(item, face, imageView)
    }
}
