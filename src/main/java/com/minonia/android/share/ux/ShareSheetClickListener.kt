/*
 * Turns a tap into the behaviour for one action code, run against the ShareSheetActivity it was
 * built with. Cancel closes the sheet with DEFAULT_RESULT and no animation. Share-to and
 * share-via-link log an analytics event and start the matching presenter call. Every other code
 * cancels the download.
 */
package com.minonia.android.share.ux

import android.view.View

import com.minonia.android.share.ux.ShareSheetActivity.Companion.CANCEL_ACTION
import com.minonia.android.share.ux.ShareSheetActivity.Companion.DEFAULT_RESULT
import com.minonia.android.share.ux.ShareSheetActivity.Companion.SHARE_TO_ACTION
import com.minonia.android.share.ux.ShareSheetActivity.Companion.SHARE_VIA_LINK_ACTION
import com.minonia.android.share.ux.ShareSheetActivity.Companion.TAG

internal class ShareSheetClickListener(
    private val activity: ShareSheetActivity, private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.run {
            when (action) {
                CANCEL_ACTION -> {
                    setResult(DEFAULT_RESULT)
                    finish()
                    overridePendingTransition(0, 0)
                }

                SHARE_TO_ACTION -> {
                    sendAnalyticsEvent("Share to...")
                    shareFilesPresentable.startDownload()
                }

                SHARE_VIA_LINK_ACTION -> {
                    sendAnalyticsEvent("Share via link")
                    shareLinkPresentable.createShareLink()
                }

                else -> {
                    log.d(TAG, "Cancel download")
                    shareFilesPresentable.cancelDownload()
                    // downloadProgress is assigned in showProgress before the dialog holding this
                    // listener is shown, so it is set by the time of the click.
                    downloadProgress.dismiss()
                }
            }
        }
    }
}
