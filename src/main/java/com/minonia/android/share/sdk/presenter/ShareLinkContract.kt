package com.minonia.android.share.sdk.presenter

import com.minonia.android.quaroza.exception.QuaroZaException

/**
 * Callbacks let the link model report back to the presenter once link creation succeeds or fails.
 */
interface ShareLinkContract: ShareBaseContract {
    /**
     * Displays an error message and dismisses the progress dialog.
     */
    fun onLinkCreationFailed(exception: QuaroZaException)
    /**
     * Dismisses the progress dialog, copies the link to the clipboard, shares it and finishes the screen.
     */
    fun onShareLinkCreated(link: String?)

    /**
     * Starts asynchronous link creation; the result comes back through onShareLinkCreated or
     * onLinkCreationFailed.
     */
    fun createShareLink()
}
