/*
 * Creates a public share link for the selected items on a coroutine and reports the first link's
 * href, or a failure, to the presentable. Items are expanded from groups only when
 * containsOnlySongGroups holds for the whole list. They are then converted to share items and sent
 * with the config after its mode is set to 0.
 */
package com.minonia.android.share.sdk.model

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.quaroza.exception.QuaroZaException
import com.minonia.android.share.sdk.presenter.ShareLinkContract
import com.minonia.android.share.sdk.util.ShareUtil
import com.minonia.android.util.Logger
import concurrency.ContextPool
import app.playnow.AddCollectionToSelectionTask.containsOnlySongGroups
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import quaroza.session.ShareRequestConfig as ShareConfigurable
import app.provider.feedback.QuaroZaApi
import kotlin.coroutines.CoroutineContext

/**
 * Implementation of {@link ShareLinkModel} interface
 *
 */
class ShareLinkModelImpl(
    private val shareModel: ShareModelImpl,
    private val shareUtil: ShareUtil,
    private val shareConfigurable: ShareConfigurable,
    private val shareService: QuaroZaApi,
    private val log: Logger,
    contextPool: ContextPool
) : ShareLinkModel, CoroutineScope {

    override val coroutineContext: CoroutineContext = contextPool.getContext()

    override val numberOfItems: Int get() {
        return shareModel.numberOfItems
    }

    override val lastItem: DescriptionItem? get() {
        return shareModel.lastItem
    }

    override fun createShareLink(shareLinkPresentable: ShareLinkContract) {
        log.debug(TAG, "createShareLink")
        launch {
            var allItems = shareModel.items.toList()
            if (containsOnlySongGroups(allItems)) {
                log.debug(
                    TAG,
                    "convertItemsFromGroups"
                )
                allItems = shareUtil.convertItemsFromGroups(allItems)
            }

            val sdkItems = shareUtil.toShareItems(allItems)
            shareConfigurable.setMode(0)

            try {
                val publicShare = shareService.createPublicShare(sdkItems, shareConfigurable)
                // getOrNull and the safe calls turn a null share, null links or an empty link list
                // into the failure branch instead of an exception.
                val link = publicShare?.links?.getOrNull(DEFAULT_INDEX)
                if (link != null) {
                    shareLinkPresentable.onShareLinkCreated(link.href)
                } else {
                    log.error(TAG, "link creation failed, empty response")
                    shareLinkPresentable.onLinkCreationFailed(
                        QuaroZaException("link creation failed, empty response ")
                    )
                }
            } catch (e: QuaroZaException) {
                // Only QuaroZaException is handled here, and the same exception is passed on to
                // the presentable.
                log.error(TAG, e.message)
                shareLinkPresentable.onLinkCreationFailed(e)
            }
        }
    }

    companion object {
        /**
         * Selects the first link of the created share.
         */
        const val DEFAULT_INDEX = 0
        private const val TAG = "ShareLinkModelImpl"
    }
}
