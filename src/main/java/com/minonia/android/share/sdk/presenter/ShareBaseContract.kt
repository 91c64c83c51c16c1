/*
 * Gives presenters the item count and last item by delegating to whatever ShareModel the
 * implementation returns.
 */
package com.minonia.android.share.sdk.presenter

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.share.sdk.model.ShareModel

interface ShareBaseContract {

    fun getNumberOfItems(): Int = getShareModel().numberOfItems
    fun getLastItem(): DescriptionItem? = getShareModel().lastItem
    fun getShareModel(): ShareModel
}
