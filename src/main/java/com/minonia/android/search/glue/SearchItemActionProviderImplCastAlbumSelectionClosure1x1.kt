/*
 * Turns a selection into gallery album items asynchronously. Once they arrive, it narrows the
 * slideshow data to them, attaches the activity to the cast controller and starts the slideshow
 * screen for a result under the stored request code.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import app.callback5.AbstractTaskCallback
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

internal class SearchItemActionProviderImplCastAlbumSelectionClosure1x1(private val provider: SearchItemActionProviderImpl, private val requestCode: Int): (FragmentActivity, List<DescriptionItem>) -> Unit {
    override fun invoke(activity: FragmentActivity, descItems: List<DescriptionItem>) {
        provider.slideshowDescriptionConverter.loadGalleryAlbumItems(descItems, object : AbstractTaskCallback<List<DescriptionItem>>() {
            override fun onSuccess(o: List<DescriptionItem>?) {

                (o ?: return).also {
                    provider.slideShowDataContainer.filterItems(it)
                    provider.castController.setActivity(activity)
                    activity.startActivityForResult(provider.intentBuilder.slideshowIntent(activity), requestCode)
                }
            }
        })
    }
}
