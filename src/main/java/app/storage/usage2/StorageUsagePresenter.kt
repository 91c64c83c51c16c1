package app.storage.usage2

import com.minonia.android.util.DateConverter
import com.minonia.mobilecomponents.android.privatefolder.storage.model.StorageUsageModel
import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageDataListener
import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageReport
import presentation.StorageUsagePresentable
import privatefolder.UsageProvider

/**
 * The storage usage screen's presenter: fetches the usage report through the model and hands it to
 * the view with the account's plan (1 shareable, 2 unlimited, 3 individual, as the view draws them).
 * The account's "unlimited" plan flag is Feature2's trial flag (SignUpObject copies it there).
 */
class StorageUsagePresenter(
    private val storageUsageView: StorageUsageView,
    private val storageUsageModel: StorageUsageModel,
    private val usageProvider: UsageProvider,
    private val converter: DateConverter
) : StorageUsagePresentable, UsageDataListener {

    override fun refresh() {
        storageUsageModel.fetchUsageDetails(this)
    }

    override fun onUsageLoaded(model: UsageReport) {
        val plan = getPlan()
        storageUsageView.dismissProgressDialog()
        storageUsageView.showUsageReport(model, plan)
    }

    override fun onError() {
        storageUsageView.dismissProgressDialog()
        storageUsageView.showStorageErrorDialog()
    }

    override fun getUnitValue(planSize: Long): String =
        converter.toUnitValuePair(planSize).apply { setRoundValue(false) }.toString()

    override fun calculatePercent(usage: Long, planSize: Long, unitValue: String): Int =
        if (planSize > 0L) (usage * 100L / planSize).toInt() else 0

    override fun getLabel(): String = storageUsageModel.getPlanName()

    /** Unlimited plans have no quota, so their usage is never shown as critical. */
    override fun isCritical(plan: Int): Boolean = plan == PLAN_UNLIMITED

    private fun getPlan(): Int {
        val account = usageProvider.getAccountInfo()
        return when {
            account.trial -> PLAN_UNLIMITED
            account.shareable == true -> PLAN_SHAREABLE
            else -> PLAN_INDIVIDUAL
        }
    }

    companion object {
        const val PLAN_SHAREABLE = 1
        const val PLAN_UNLIMITED = 2
        const val PLAN_INDIVIDUAL = 3
    }
}
