/*
 * Starts copy jobs in both directions between a family share and the user's personal cloud, and
 * reports how they end. onMembersLoaded copies from the share into the cloud and
 * onSelectionChanged copies from the cloud into the share. Each builds a
 * CopyFileAndMonitorJobOperation on the I/O context and passes this object as its CopyJobListener,
 * so results arrive through operationCompleted. That method records an analytics event, broadcasts
 * the success, fail and duplicate lists, and schedules a vault sync for cloud copies. A throwable
 * while starting a job sends the same broadcast with empty lists and UNKNOWN status.
 */
package com.minonia.android.features.obtazo

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import app.auth6.AuthSession
import broadcast.LocalBroadcastManager
import core.platform.helpers.android.bundle.BundleFactory
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.obtazo.sdk.SelectionSource
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import app.checksum.ClientSyncChecksumLookup
import sharing.FamilyShareConfiguration
import app.backup2.ShareSelectionListener
import javax.inject.Provider
import intents.IntentFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.sync4.SyncCompletionListener
import app.clientsync.query.VaultSyncRequesterFactory

/**
 * Serves as the share-selection, copy-job and sync listener, and as the coroutine scope for its
 * own copy work.
 */
class ObtaZoCopyManager(
    private val copyFileAndMonitorJobOperationFactory: CopyFileAndMonitorJobOperationFactory,
    private val log: Logger,
    private val obtaZoConfiguration: FamilyShareConfiguration,
    private val ixvaVioProvider: Provider<IxvaVio>,
    private val apiConfigManager: ApiConfigManager,
    private val authenticationManager: AuthSession,
    private val localBroadcastManager: LocalBroadcastManager,
    private val intentFactory: IntentFactory,
    private val bundleFactory: BundleFactory,
    private val vaultSyncRequestFactory: VaultSyncRequesterFactory,
    private val duplicateFilesChecker: ClientSyncChecksumLookup,
    private val shareTokenProvider: Provider<String>,
    private val personalCloudTokenProvider: Provider<String>,
    private val obtaZoIxvaVioProvider: Provider<IxvaVio>,
    private val obtaZoAnalyticsHelper: ObtaZoAnalytics,
    contextPool: ContextPool
): ShareSelectionListener, CopyJobListener, SyncCompletionListener, CoroutineScope {
    companion object {
        private val TAG = ObtaZoCopyManager::class.java.simpleName
    }

    /**
     * ioContext also backs the scope, so every bare launch here runs on it; mainContext is used
     * only to start the vault sync.
     */
    private val ioContext = contextPool.io()
    private val mainContext = contextPool.main()

    /**
     * Because this getter returns ioContext, each launch below runs its copy job off the main
     * thread.
     */
    override val coroutineContext: CoroutineContext
        get() = ioContext

    /**
     * Copies into the cloud: the share token is the source and the personal cloud token the
     * destination, using the default IxvaVio provider and the duplicate checker, and the selection
     * source is always CONTEXTUAL_MENU.
     */
    override fun onMembersLoaded(items: List<*>) {
        log.d(TAG, "copyFromObtaZoToCloud")
        // The callback returns at once; the caller learns the result only from the later
        // completion or failure broadcast.
        launch {
            log.d("jga", "Copy to Cloud sourceToken=$shareTokenProvider destinationToken=$personalCloudTokenProvider ")
            // The try wraps both creating the operation and starting it, so a failure in either
            // step leads to the failure broadcast.
            try {
                copyFileAndMonitorJobOperationFactory.createCopyFileAndMonitorJobOperation(
                    ixvaVioProvider,
                    shareTokenProvider,
                    personalCloudTokenProvider,
                    this@ObtaZoCopyManager,
                    CopyFileAndMonitorJobOperation.OperationType.COPY_TO_CLOUD,
                    SelectionSource.CONTEXTUAL_MENU,
                    duplicateFilesChecker
                ).copyFilesAndMonitorJob(
                    items,
                    apiConfigManager.defaultRepoName,
                    authenticationManager.userUid,
                    obtaZoConfiguration.getOwnerUid(),
                    apiConfigManager.dvAddr,
                    true,
                    false
                )
            }
            // We need to catch throwable here in case of unexpected runtime error.
            catch (e: Throwable) {
                log.e(TAG, "Unknown Error while copying ", e)
                // Uses the same action as a normal completion, so receivers tell failure apart
                // only by the UNKNOWN action type and status code.
                sendCopyFailedBroadcast()
            }
        }
    }

    /**
     * Runs once per finished operation from either direction, with this manager as that
     * operation's listener.
     */
    override fun operationCompleted(copyFileAndMonitorJobOperation: CopyFileAndMonitorJobOperation) {
        val message =
            "operationCompleted succeeded=[${copyFileAndMonitorJobOperation.completedItems.size}] failed=[${copyFileAndMonitorJobOperation.copiedItems.size}] duplicates=[${copyFileAndMonitorJobOperation.duplicateItems.size}]"
        // Any type other than COPY_TO_CLOUD, ADD_TO_FAMILY_SHARE included, is tracked as the
        // shared-folder add event below.
        val copyToCloud =
            CopyFileAndMonitorJobOperation.OperationType.COPY_TO_CLOUD == copyFileAndMonitorJobOperation.operationType
        log.d(TAG, message)

        if (copyToCloud) {
            obtaZoAnalyticsHelper.trackEvent(
                R.string.event_shared_folder_copy_to_cloud,
                obtaZoAnalyticsHelper.buildAnalyticsParams(
                    copyFileAndMonitorJobOperation.completedItems,
                    copyFileAndMonitorJobOperation.duplicateItems,
                    copyFileAndMonitorJobOperation.copiedItems,
                    copyFileAndMonitorJobOperation.selectionSource
                )
            )
        } else {
            obtaZoAnalyticsHelper.trackEvent(
                R.string.event_shared_folder_add,
                obtaZoAnalyticsHelper.buildAnalyticsParams(
                    copyFileAndMonitorJobOperation.completedItems,
                    copyFileAndMonitorJobOperation.duplicateItems,
                    copyFileAndMonitorJobOperation.copiedItems,
                    copyFileAndMonitorJobOperation.selectionSource
                )
            )
        }

        // These keys match those in sendCopyFailedBroadcast, and the enum values are sent as their
        // names, so receivers can parse both broadcasts the same way.
        val extras = bundleFactory.createBundle().apply {
            putString("action_type", copyFileAndMonitorJobOperation.operationType.name)
            putSerializable("item_copy_success", copyFileAndMonitorJobOperation.completedItems)
            putSerializable("item_copy_fail", copyFileAndMonitorJobOperation.copiedItems)
            putSerializable("item_copy_duplicate", copyFileAndMonitorJobOperation.duplicateItems)
            putString("status_code", copyFileAndMonitorJobOperation.statusCode2.name)
        }

        // Sent through the local broadcast manager, so it reaches receivers registered with that
        // manager for this action.
        localBroadcastManager.getInstance()
            .sendBroadcast(
                intentFactory.newIntent("com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED")
                    .apply {
                        putExtras(extras)
                    })

        // For example, a cloud copy where every item was a duplicate has no completed items and
        // requests no sync, and a family-share add never requests one.
        if (copyToCloud && copyFileAndMonitorJobOperation.completedItems.isNotEmpty()) {
            // Requests a vault sync once items were copied to the cloud
            GlobalScope.launch(mainContext) {
                // The requester gets this object as its SyncCompletionListener and the value 3000,
                // and it starts on the main context through GlobalScope, not through this scope.
                vaultSyncRequestFactory.createVaultSyncRequester(this@ObtaZoCopyManager, 3000).startSync()
            }
        }
    }

    /**
     * Copies into the family share, the reverse of onMembersLoaded: the tokens are swapped, the
     * family share IxvaVio provider is used, the caller's selection source is passed through even
     * when it is null, and no duplicate checker is given.
     */
    override fun onSelectionChanged(
        items: List<*>,
        selectionSource: SelectionSource?
    ) {
        log.d(TAG, "copyFromCloudToObtaZo items=[${items.size}]")
        launch {
            try {
                // The URL is normalized to end in exactly one added slash: a URL without a
                // trailing slash gains one, and one that already has it is left as it is.
                var obtaZoUrl = obtaZoConfiguration.getObtaZoUrl().toString()
                if (!obtaZoUrl.endsWith("/")) {
                    obtaZoUrl += "/"
                }
                // Source and destination tokens are the reverse of the cloud copy: the personal
                // cloud token is the source and the share token the destination, and the family
                // share IxvaVio provider is used.
                copyFileAndMonitorJobOperationFactory.createCopyFileAndMonitorJobOperation(
                    obtaZoIxvaVioProvider,
                    personalCloudTokenProvider,
                    shareTokenProvider,
                    this@ObtaZoCopyManager,
                    CopyFileAndMonitorJobOperation.OperationType.ADD_TO_FAMILY_SHARE,
                    selectionSource,
                    null
                ).copyFilesAndMonitorJob(
                    items,
                    obtaZoConfiguration.getRepoName(),
                    obtaZoConfiguration.getOwnerUid(),
                    authenticationManager.userUid,
                    obtaZoUrl,
                    true,
                    true
                )
            }
            // We need to catch throwable here in case of unexpected runtime error.
            catch (e: Throwable) {
                log.e(TAG, "Unknown Error while copying ", e)
                sendCopyFailedBroadcast()
            }
        }
    }

    /**
     * Public, and the same empty list is reused for all three item keys, so receivers get empty
     * success, fail and duplicate lists.
     */
    fun sendCopyFailedBroadcast() {
        val extras = bundleFactory.createBundle().apply {
            putString("action_type", CopyFileAndMonitorJobOperation.OperationType.UNKNOWN.name)
            val unknownItems = arrayListOf<DescriptionItem>()
            putSerializable("item_copy_success", unknownItems)
            putSerializable("item_copy_fail", unknownItems)
            putSerializable("item_copy_duplicate", unknownItems)
            putString(
                "status_code",
                OperationStatus.StatusCode.UNKNOWN.name
            )
        }

        localBroadcastManager.getInstance()
            .sendBroadcast(
                intentFactory.newIntent("com.bridato.syncdrive.intent.action.FAMILY_SHARE_COPY_COMPLETED")
                    .apply {
                        putExtras(extras)
                    })
    }

    /**
     * None of these three callbacks changes state or sends anything, so the only outside signals
     * are the completion broadcast, the failure broadcast and the vault sync request.
     */
    override fun onCompleted() {
        // do nothing
    }

    override fun onAbort() {
        // do nothing
    }

    override fun onRetry() {
        // do nothing
    }
}
