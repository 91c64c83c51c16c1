/*
 * Callback through which the observers hand over each newly found media item together with its
 * type.
 */
package com.minonia.android.assetscanner.integration

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.mobilecomponents.android.assetscanner.loader.LatestMediaLoader

interface MediaUpdateListener {
    fun onMediaUpdated(assetType: LatestMediaLoader.MediaType, item: DescriptionItem)
}
