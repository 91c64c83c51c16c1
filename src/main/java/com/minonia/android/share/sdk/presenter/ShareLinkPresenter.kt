/*
 * Creates and shares a link. createShareLink shows progress and passes this presenter to the link
 * model, which answers through onShareLinkCreated or onLinkCreationFailed. Both callbacks launch
 * on the pool's main context so that view work runs there. On success, completeShare copies the
 * link, sends a share intent, finishes the screen and reports analytics. On failure, the first
 * error in the exception's list, or a generic one, is shown and a failed share event is sent.
 */
package com.minonia.android.share.sdk.presenter

import android.app.Activity
import app.share2.ShareOptionsHelper
import com.bridato.syncdrive.android.model.ModelException
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.share.sdk.model.ShareLinkModel
import com.minonia.android.share.sdk.model.ShareModel
import com.minonia.android.share.sdk.model.ShareModelImpl
import com.minonia.android.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import progress.ShareLinkViewable
import kotlin.coroutines.CoroutineContext

class ShareLinkPresenter(private val shareModel: ShareModel,
                         private val shareLinkViewable: ShareLinkViewable,
                         private val shareLinkModel: ShareLinkModel,
                         private val shareOptionsHelper: ShareOptionsHelper,
                         private val log: Logger,
                         contextPool: ContextPool): CoroutineScope, ShareLinkContract {

    /**
     * Every launch in this class runs on this context.
     */
    override val coroutineContext: CoroutineContext = contextPool.mainContext()

    companion object {
        private const val TAG = "ShareLinkPresenter"
    }

    override fun getShareModel(): ShareModel {
        return shareModel
    }

    override fun onShareLinkCreated(link: String?) {
        log.d(TAG, "shareLinkCreated")
        launch {
            completeShare(shareModel, shareLinkViewable, link)
        }
    }

    override fun onLinkCreationFailed(exception: QuaroZaException) {
        log.e(TAG, "linkCreationFailed", exception)
        launch {
            // When the exception carries errors, the first one's code and message become the
            // ModelException. A null list, null errors or an empty list falls back to err_generic.
            val message = exception.errorList?.errors?.firstOrNull()?.let {
                ModelException(it.code, it.message)
            } ?: ModelException("err_generic")
            shareLinkViewable.showError(message)
            shareLinkViewable.dismissProgressDialog()
            shareOptionsHelper.sendShareEvent(false)
            log.d(TAG,"tagShareCompletion : failed")
        }
    }

    override fun createShareLink() {
        log.d(TAG, "createShareLink")
        shareLinkViewable.displayProgressDialog()
        shareLinkModel.createShareLink(this)
    }

    /**
     * Requires shareModel to be a ShareModelImpl with queryDto set and the view to be an Activity,
     * because both casts throw otherwise. The order is: close the dialog, copy the link, send the
     * intent, set result 30 and finish, then report.
     */
    fun completeShare(shareModel: ShareModel, shareLinkViewable: ShareLinkViewable, link: String?) {
        val shareModelImpl = shareModel as ShareModelImpl
        val activity = shareLinkViewable as Activity
        shareLinkViewable.dismissProgressDialog()
        log.d(TAG, "dismissProgressDialog")

        shareOptionsHelper.copyLinkToClipboard(link)
        log.d(TAG, "copyToClipBoard")

        shareOptionsHelper.sendShareIntent(link, activity, shareModelImpl.queryDto)

        activity.setResult(30)
        activity.finish()

        log.d(TAG, "tagAnalyticsProfile")
        // Unlike the files flow, tags come from the model's own stored tags, set through setTags.
        shareOptionsHelper.reportSharedItemsAsync(shareOptionsHelper.isStoryType(shareModelImpl.queryDto.typeOfItem), shareModelImpl.items, shareModelImpl.tags)
        log.d(TAG,"tagShareCompletion : success")
        shareOptionsHelper.sendShareEvent(true)
    }
}
