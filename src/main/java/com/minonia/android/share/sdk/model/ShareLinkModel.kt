/*
 * Model contract for creating a shareable link to the selected items.
 */
package com.minonia.android.share.sdk.model

import com.minonia.android.share.sdk.presenter.ShareLinkContract

interface ShareLinkModel : ShareModel {
    fun createShareLink(shareLinkPresentable: ShareLinkContract)
}
