/*
 * Shows the account's storage usage as a used size with a percentage, a progress bar from 0 to
 * 100, and the plan size, plus a button that asks the presenter to open the manage-storage web
 * view. onCreate takes the Usage from the presenter of the hosting StorageManagementActivity.
 * onViewCreated binds the views, embeds the plan selection child fragment and renders once. It
 * then registers this fragment as an observer and calls notifyObservers, so later changes arrive
 * through onUsageUpdated. Both onDestroyView and onDestroy remove the registration again.
 */
package app.storage.usage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.SyncedList.SyncedListHelper
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.android.features.storage.view.StorageManagementActivity
import com.minonia.android.model.usage.Usage
import com.bridato.syncdrive.android.model.util.ByteUnit
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.font.FontLoader
import app.font.FontNames
import app.storage2.StorageManagementPresenter
import app.usage3.UsageObserver

class StorageUsageFragment : SyncBaseFragment(), UsageObserver {

    /**
     * Set in onCreate from the presenter and replaced on each onUsageUpdated; updateUsageViews
     * reads it, so it must be set before that runs.
     */
    private lateinit var usage: Usage
    private lateinit var currentUsageTextView: TextView
    private lateinit var storageProgressBar: ProgressBar
    private lateinit var currentPlanTextView: TextView
    private lateinit var manageStorageButton: Button
    /**
     * These public dependencies are never assigned in this class, so they must be set from outside
     * before onCreate and onViewCreated use them.
     */
    lateinit var fontNames: FontNames
    lateinit var fontUtil: FontLoader
    /**
     * Must be assigned before onViewCreated, which adds this instance as a child fragment.
     */
    @SuppressLint("FieldSiteTargetOnQualifierAnnotation")
    lateinit var selectPlanFragment: Fragment
    lateinit var converter: DateAndUrlConverter
    lateinit var log: Logger
    private lateinit var storageManagementPresentable: StorageManagementPresenter

    companion object {
        private val TAG = StorageUsageFragment::class.java.simpleName
    }

    /**
     * lastChecked and lastModified are ignored; only the new usage is stored and the views are
     * redrawn from it.
     */
    override fun onUsageUpdated(usage: Usage, lastChecked: Long, lastModified: Long) {
        log.debug(TAG, "usageUpdate with %s", usage.toString())
        this.usage = usage
        updateUsageViews()
    }

    /**
     * Writes to views bound in onViewCreated, so it must not run before onViewCreated has bound
     * them.
     */
    fun updateUsageViews() {
        val usedStorage = usage.used
        val totalStorage = usage.totalAllowed

        val usedStorFormater = converter.formatByteSize(Math.round(usedStorage.toDouble()))
        val totalStorFormater = converter.formatByteSize(Math.round(totalStorage.toDouble()))

        // Used storage keeps its decimals only when shown in gigabytes;
        // the plan size is always rounded.
        totalStorFormater.setRoundValue(true)
        if (ByteUnit.GIGA_BYTES != usedStorFormater.unit) {
            usedStorFormater.setRoundValue(true)
        }
        usedStorFormater.setUseMegaBytes(true)
        totalStorFormater.setUseMegaBytes(true)

        // The percentage stays 0 when either formatted size is zero or negative, which also keeps
        // the division below from using a zero total. Example: 2.5 GB used of 5 GB gives 100 *
        // used / total = 50, while 6 GB of 5 GB gives 120, which is clamped to 100.
        var percentOfUsedStorage = 0L
        if (0.0 < usedStorFormater.size && 0.0 < totalStorFormater.size) {
            percentOfUsedStorage = Math.round(100 * usedStorFormater.bytes / totalStorFormater.bytes)
            if (percentOfUsedStorage > 100) {
                percentOfUsedStorage = 100
            }
        }

        // The activity is null while the fragment is detached, so the usage text is only updated
        // while it is attached.
        var activity = activity
        if (activity != null) {
            currentUsageTextView.text = activity.resources.getString(R.string.quota_management_curent_usage, usedStorFormater.toString(), percentOfUsedStorage.toString())
        }

        // A max of 100 matches the clamped percentage, so the bar fills exactly at 100.
        storageProgressBar.max = 100
        storageProgressBar.progress = percentOfUsedStorage.toInt()

        activity = getActivity()
        if (activity != null) {
            // The over-quota drawable applies only above 95, so exactly 95 percent still gets the
            // normal bar.
            if (percentOfUsedStorage > 95) {
                storageProgressBar.progressDrawable = activity.resources.getDrawable(R.drawable.layerlist_storage_meter_bar_progress_over_quota, activity.theme)
            } else {
                storageProgressBar.progressDrawable = activity.resources.getDrawable(R.drawable.layerlist_storage_meter_bar_progress, activity.theme)
            }
        }

        currentUsageTextView.visibility = View.VISIBLE
        storageProgressBar.visibility = View.VISIBLE
        currentPlanTextView.text = totalStorFormater.toString()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if another activity hosts this fragment, and the !! throws if the
        // presenter has no usage yet.
        val activity = activity as StorageManagementActivity
        storageManagementPresentable = activity.storageManagementPresentable
        val usageUnsafe = storageManagementPresentable.getUsage()!!
        usage = usageUnsafe
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // With a null container no view is returned, and onViewCreated does not run, so neither
        // view binding nor observer registration happens.
        return if (container == null) {
            null
        } else inflater.inflate(R.layout.storage_info, null /* root */)

    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()

        log.debug(TAG, "unregisterUsageObserver()")
        // onDestroyView makes the same removal call, so when both callbacks fire it runs twice.
        SyncedListHelper.removeIfPresent(usage, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops updates once the views are torn down, because onUsageUpdated writes into them.
        SyncedListHelper.removeIfPresent(usage, this)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val headerText = view.findViewById(R.id.header_text)  as TextView
        headerText.typeface = fontUtil.loadTypeface(fontNames.defaultFont())

        currentUsageTextView = view.findViewById (R.id.current_usage) as TextView
        currentUsageTextView.typeface = fontUtil.loadTypeface(fontNames.highlightFont())

        currentPlanTextView = view.findViewById (R.id.current_plan) as TextView
        currentPlanTextView.typeface = fontUtil.loadTypeface(fontNames.defaultFont())

        val currentPlanLabelTextView = view.findViewById (R.id.currentPlanLabelTextView) as TextView
        currentPlanLabelTextView.typeface = fontUtil.loadTypeface(fontNames.defaultFont())


        storageProgressBar = view.findViewById(R.id.storage_progress) as ProgressBar

        val manage_storage_button = view.findViewById<View>(R.id.manage_storage_button)
        manageStorageButton = manage_storage_button as Button
        manageStorageButton.typeface = fontUtil.loadTypeface("RobotoBold.ttf")
        manageStorageButton.setOnClickListener {
            log.debug(TAG, "onManageStorageClick()")
            storageManagementPresentable.loadManageStorageWebView()
        }

        val planLayout = view.findViewById<LinearLayout>(R.id.planLayout)

        // Adds the plan selection fragment into its container inside this layout, unless it is already there.
        if (childFragmentManager.findFragmentById(R.id.selectPlanFragment_container) == null) {
            val fr = childFragmentManager.beginTransaction()
            fr.add(R.id.selectPlanFragment_container, selectPlanFragment, null)
            fr.commit()
        }

        // Renders the usage taken in onCreate right away, before any notification arrives.
        updateUsageViews()



        log.debug(TAG, "registerUsageObserver()")
        // Registration comes only after all views are bound; notifyObservers then calls back into
        // onUsageUpdated and redraws once more.
        SyncedListHelper.addIfAbsent(usage, this)
        usage.notifyObservers()

    }
}
