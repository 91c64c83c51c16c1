/*
 * Read-only view of the share selection: its counted size and final item.
 */
package com.minonia.android.share.sdk.model

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

interface ShareModel {
    val numberOfItems: Int
    val lastItem: DescriptionItem?
}
