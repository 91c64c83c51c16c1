/*
 * Model contract for sharing the selected files, with a way to cancel downloads.
 */
package com.minonia.android.share.sdk.model

import com.minonia.android.share.sdk.presenter.ShareFilesContract

interface ShareFilesModel : ShareModel {
    fun shareFiles(shareFilesPresentable: ShareFilesContract)

    fun cancelDownload()
}
