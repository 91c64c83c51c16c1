/*
 * Connects the trash screen to the trash service. Each operation stores the view it was given and
 * hands the request to the service, passing this presenter twice. The service's callbacks are then
 * relayed to the stored view. The presenter also supplies session values, headers and expiry
 * parsing to the service, refreshes storage usage for the upgrade notifier, and starts a vault
 * sync whose completion it ignores.
 */
package app.provider3

import app.auth6.AuthSession
import app.callback5.AbstractTaskCallback
import app.clientsync.query.VaultSyncRequesterFactory
import app.config4.ConfigManager
import app.config4.FeatureManager
import app.ixvavio.trash.TrashCanCallback
import app.ixvavio.trash.TrashCanService
import app.ixvavio.trash.UserSession
import app.network.headers2.RequestHeaderBuilder
import app.sync4.SyncCompletionListener
import app.usage.UsageTaskFactory
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import com.minonia.mobilecomponents.android.ixvavio.model.trash.TrashCanResponse
import javax.inject.Provider
import java.util.Date
import trash.TrashCanContract

class TrashCanPresenter(
    private val trashCanApi: TrashCanService,
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val authenticationManager: AuthSession,
    private val storageMeterTaskFactory: UsageTaskFactory,
    private val log: Logger,
    private val storageUpgradeNotificationUtil: StorageUpgradeNotificationUtil,
    private val requestHeaderBuilder: RequestHeaderBuilder,
    private val converter: DateAndUrlConverter,
    private val vaultSyncRequestFactory: VaultSyncRequesterFactory) : TrashCanController,
        TrashCanCallback, UserSession, SyncCompletionListener {

    /**
     * Holds the view from the most recent operation; a later call replaces it, so callbacks for an
     * earlier request reach the newer view, and before any call the safe calls do nothing.
     */
    private var trashCanPresentable: TrashCanContract? = null

    override val userId: String
        get() {
            authenticationManager.isAuthenticated()
            // Example: a null DV URL, user path P and uid U give "PU", because a missing URL
            // counts as empty.
            return apiConfigManager.getDvUrl().orEmpty() + apiConfigManager.userPath + authenticationManager.getUserUid()
        }

    override val accessToken: String
        get() = authenticationManager.getUserUid()

    override val isPremium: Boolean
        get() = featureManagerProvider.get().isFeatureEnabled("autoTrashCleaningActivation")

    override val isActive: Boolean
        get() = featureManagerProvider.get().isTrashEnabled()

    override val headers: HashMap<String, String>
        get() {
            // Rebuilt on every read from the connection headers, with the Accept entry
            // overwritten.
            val headers = requestHeaderBuilder.buildConnectionHeaders()
            headers["Accept"] = "application/vnd.bridato.dv-1.24+xml"
            return headers
        }

    override val params: Map<String, String>
        get() = requestHeaderBuilder.buildFullHeaders()

    /**
     * A null response is dropped, and the view gets no callback.
     */
    override fun onResponse(response: TrashCanResponse?) {
        if (response != null) {
            trashCanPresentable?.onTrashLoaded(response)
        }
    }

    override fun parseExpiry(optedInDate: String): Date {
        return converter.stringDateToDate(optedInDate)
    }

    override fun purgeItems(purgeItemList: HashMap<String, List<String>>, trashCanPresentable: TrashCanContract) {
        this.trashCanPresentable = trashCanPresentable
        // The purge is sent through the service's refreshTrashCan, with this presenter passed for
        // both trailing arguments.
        trashCanApi.refreshTrashCan(purgeItemList, this, this)

    }

    override fun loadTrashCan(trashCanPresentable: TrashCanContract) {
        this.trashCanPresentable = trashCanPresentable
        trashCanApi.emptyTrash(this, this)
    }

    override fun restoreItems(restoreItemMap: HashMap<String, List<String>>, trashCanPresentable: TrashCanContract) {
        this.trashCanPresentable = trashCanPresentable
        trashCanApi.loadTrashCan(restoreItemMap, this, this)
    }

    override fun refreshUsage() {
        log.d("b", "triggering usage call after items deleted")
        // Runs a usage task that handles only success, passing the new usage to the upgrade
        // notifier with false as the second argument.
        storageMeterTaskFactory.create(object : AbstractTaskCallback<Usage>() {
            override fun onSuccess(data: Usage) {
                storageUpgradeNotificationUtil.onUsageUpdated(data, false)
            }
        }).execute()
    }

    /**
     * Service callbacks map onto the view: onStarted reports purge completion, onFinished reports
     * restore completion and onFailed asks for a refresh.
     */
    override fun onStarted() {
        log.d("b", "trashCanPurgeCompleted")
        trashCanPresentable?.onPurgeCompleted()
    }

    override fun onFinished() {
        log.d("b", "trashCanRestoreCompleted")
        trashCanPresentable?.onRestoreCompleted()
    }

    override fun onFailed() {
        log.d("b", "trashCanOperationFailed")
        trashCanPresentable?.refreshView()
    }

    override fun onRetry() {
        // NO-OP
    }

    override fun onAbort() {
        // NO-OP
    }

    override fun scheduleVaultSync() {
        // This presenter is the completion listener, and its onCompleted does nothing, so a
        // finished sync has no effect here.
        vaultSyncRequestFactory.createVaultSyncRequester(this, 3000L).startSync()
    }

    override fun onCompleted() {
        // NO-OP
    }
}
