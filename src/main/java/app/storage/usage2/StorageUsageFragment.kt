/*
 * Shows a storage usage screen: a segmented bar plus coloured squares with text describing how
 * much of a plan is used. onAttach injects the dialog factory and the presentable. onCreateView
 * inflates the layout, shows a progress dialog and asks the presentable to refresh. Each
 * StorageUsageView method posts its work to the activity's UI thread and does nothing if the
 * fragment has no activity. showUsageReport turns a UsageReport and a plan code into percentages,
 * text and bar segments.
 */
package app.storage.usage2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.minonia.mobilecomponents.android.common.ux.customViews.CustomSeekBar
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageReport
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import fonts.SeekBarItem
import presentation.StorageUsagePresentable

import javax.inject.Inject

class StorageUsageFragment : Fragment(), StorageUsageView {
    /**
     * Root of the inflated layout, assigned in onCreateView; the private findViewById reads it, so
     * any lookup before that throws because the property is lateinit.
     */
    lateinit var fragmentView: View
    /**
     * Both injected fields are set by Injector.inject in onAttach, which runs before onCreateView
     * uses them.
     */
    @Inject
    lateinit var dialogFactory: DialogFactory
    /**
     * Created and shown in onCreateView; the dismiss paths check isInitialized because they may
     * run before that happens.
     */
    lateinit var progressDialog: Dialog
    @Inject
    lateinit var storageUsagePresentable: StorageUsagePresentable

    /**
     * Returns null when the fragment has no activity, which clears the target view's background
     * when assigned.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawableResource(id: Int): Drawable? =
        getActivity()?.getDrawable(id)

    fun getThemeColor(id: Int): Int {
        return resources.getColor(id, context?.theme)
    }

    /**
     * The OK button uses BackPressDialogListener, so confirming the error also leaves this screen
     * through the activity's back press.
     */
    override fun showStorageErrorDialog() {
        getActivity()?.runOnUiThread {
            val storageErrorDialog: Dialog = dialogFactory.createAlertDialog(
                activity,
                getString(R.string.private_folder_error_dialog_title),
                getString(R.string.private_folder_storage_error_dialog_message),
                getString(R.string.ok),
                BackPressDialogListener(this)
            )
            storageErrorDialog.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects this fragment's dependencies.
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.fragmentView = inflater.inflate(R.layout.fragment_storage_usage, container, false)

        val seekBar = fragmentView.findViewById<CustomSeekBar>(R.id.fragment_storage_usage_seekBar)
        // Mutating gives the thumb drawable its own state, so alpha 0 hides the thumb on this seek
        // bar without changing other users of the same drawable.
        val seekBarDrawable = seekBar.thumb.mutate()
        seekBarDrawable.setAlpha(0)
        // Shown before refresh is called: dismissProgressDialog only dismisses a dialog that is
        // already showing, so showing it afterwards could leave it up.
        progressDialog = dialogFactory.createProgressDialog(
            getActivity(),
            true,
            null, null
        )

        progressDialog.show()

        storageUsagePresentable.refresh()

        return fragmentView
    }

    /**
     * Can be called from any thread; the isInitialized and isShowing checks make repeated calls,
     * or calls before onCreateView, do nothing.
     */
    override fun dismissProgressDialog() {
        getActivity()?.runOnUiThread {
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Dismissed here so the dialog does not stay on screen after the fragment's view is torn down.
     */
    override fun onDestroyView() {
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * The plan code picks the layout: 1 and 2 fill three squares, 3 fills two and hides the third
     * row, and any other value sets only the first square's text; bar segments are added left to
     * right.
     */
    override fun showUsageReport(usageReport: UsageReport, plan: Int) {
        getActivity()?.runOnUiThread {
            val seekBars = arrayListOf<SeekBarItem>()
            // Derived from the plan size, this value goes into every calculatePercent call and
            // into the private usage strings for plan codes other than 2.
            val quotaUnitValue = storageUsagePresentable.getUnitValue(usageReport.planSize)
            val quotaPercent = storageUsagePresentable.calculatePercent(
                usageReport.totalUsage,
                usageReport.planSize, quotaUnitValue
            )
            val privatePercent = storageUsagePresentable.calculatePercent(
                usageReport.privateFolderUsage,
                usageReport.planSize, quotaUnitValue
            )

            val planTitle = storageUsagePresentable.getLabel()
            findViewById<FontTextView>(R.id.fragment_storage_usage_plan_title).text = planTitle
            // Red usage text only when quotaPercent is at least 80 and isCritical(plan) is false;
            // for example 85 on a non-critical plan turns red, 79 does not.
            if (!storageUsagePresentable.isCritical(plan) && quotaPercent >= 80) {
                findViewById<FontTextView>(R.id.fragment_storage_usage_plan_used)
                    .setTextColor(getThemeColor(R.color.private_folder_storage_total_text_color_red))
            } else {
                findViewById<FontTextView>(R.id.fragment_storage_usage_plan_used)
                    .setTextColor(getThemeColor(R.color.private_folder_storage_total_text_color))
            }

            seekBars.add(SeekBarItem(R.color.private_folder_storage_progress_yellow, privatePercent))
            when (plan) {
                // shareable (1) and unlimited (2) plans
                1, 2 -> {
                    val personalUsageSize = storageUsagePresentable.getUnitValue(usageReport.personalUsage)
                    val personalPercent = storageUsagePresentable.calculatePercent(
                        usageReport.personalUsage,
                        usageReport.planSize, quotaUnitValue
                    )

                    // Others is whatever total usage is not private or personal; if those parts
                    // exceed the total it is clamped to 0, e.g. total 5 with private 2 and
                    // personal 4 gives -1, stored as 0.
                    var othersSize = usageReport.totalUsage -
                            (usageReport.privateFolderUsage + usageReport.personalUsage)
                    if (0L > othersSize) {
                        othersSize = 0L
                    }

                    val othersUnitSize = storageUsagePresentable.getUnitValue(othersSize)
                    val othersPercent = storageUsagePresentable.calculatePercent(
                        othersSize,
                        usageReport.planSize, quotaUnitValue
                    )
                    val layoutSquare = findViewById<LinearLayout>(R.id.fragment_storage_usage_square_last_layout)
                    layoutSquare.visibility = View.VISIBLE
                    val yourTotalUsage = when (plan) {
                        2 -> getString(
                            R.string.private_folder_unlimited_plan_your_total_usage,
                            personalUsageSize
                        )
                        else -> getString(
                            R.string.private_folder_shareable_plan_your_total_usage,
                            personalUsageSize,
                            personalPercent
                        )
                    }
                    findViewById<View>(
                        R.id.fragment_storage_usage_square_view_two
                    ).background = getDrawableResource(R.drawable.storage_square_green)
                    findViewById<FontTextView>(
                        R.id.fragment_storage_usage_square_text_two
                    ).text = yourTotalUsage
                    val othersUsage = when (plan) {
                        2 -> getString(
                            R.string.private_folder_unlimited_plan_others_usage,
                            (othersUnitSize)
                        )
                        else -> getString(
                            R.string.private_folder_shareable_plan_others_usage,
                            (othersUnitSize),
                            othersPercent
                        )
                    }
                    findViewById<View>(
                        R.id.fragment_storage_usage_square_view_three
                    ).background = getDrawableResource(R.drawable.storage_square_orange)
                    findViewById<FontTextView>(
                        R.id.fragment_storage_usage_square_text_three
                    ).text = othersUsage
                    // The used share without the private part, minus the other share: with quota
                    // 60, private 10, personal 30 and others 20, green is 50 − 20 = 30 and orange
                    // is 50 − 30 = 20, giving 10, 30, 20 and then 40 free.
                    val othersPercentComplement = quotaPercent - privatePercent
                    seekBars.add(SeekBarItem(R.color.private_folder_storage_progress_green, othersPercentComplement - othersPercent))
                    seekBars.add(SeekBarItem(R.color.private_folder_storage_progress_orange, othersPercentComplement - personalPercent))
                }
                // individual plan
                3 -> {
                    val personalUsageSize = storageUsagePresentable.getUnitValue(usageReport.totalUsage)
                    val layoutSquare = findViewById<LinearLayout>(R.id.fragment_storage_usage_square_last_layout)
                    layoutSquare.visibility = View.GONE
                    findViewById<View>(
                        R.id.fragment_storage_usage_square_view_two
                    ).background = getDrawableResource(R.drawable.storage_square_blue)
                    findViewById<FontTextView>(
                        R.id.fragment_storage_usage_square_text_two
                    ).text = getString(R.string.private_folder_individual_plan_total_usage,
                        personalUsageSize, quotaPercent)
                    // Blue covers all used space that is not private, e.g. 60 − 10 = 50.
                    seekBars.add(SeekBarItem(R.color.private_folder_storage_progress_blue, quotaPercent - privatePercent))
                }
            }
            // The free segment is 100 − quotaPercent, e.g. 40 at 60% used, so the bar totals 100
            // when the used segments add up to quotaPercent.
            seekBars.add(SeekBarItem(R.color.private_folder_storage_progress_background, 100 - quotaPercent))
            val totalUsageSize = storageUsagePresentable.getUnitValue(usageReport.totalUsage)
            // Plan 2 omits the percentage from the total text; every other code includes
            // quotaPercent.
            val totalUsageText = when (plan) {
                2 -> getString(
                    R.string.private_folder_unlimited_total_quota_usage,
                    (totalUsageSize)
                )
                else -> getString(
                    R.string.private_folder_total_quota_usage,
                    (totalUsageSize),
                    quotaPercent
                )
            }

            findViewById<FontTextView>(R.id.fragment_storage_usage_plan_used).text = totalUsageText
            val privateUsageSize = storageUsagePresentable.getUnitValue(usageReport.privateFolderUsage)
            // Plan 2 shows only the size; 3 and every other code also pass privatePercent and
            // quotaUnitValue, with 3 using its own string.
            val privateUsage = when (plan) {
                2 -> getString(
                    R.string.private_folder_unlimited_plan_your_private_usage,
                    (privateUsageSize)
                )
                3 -> getString(
                    R.string.private_folder_individual_plan_private_usage,
                    (privateUsageSize),
                    privatePercent,
                    quotaUnitValue
                )
                else -> getString(
                    R.string.private_folder_shareable_plan_your_private_usage,
                    (privateUsageSize),
                    privatePercent,
                    quotaUnitValue
                )
            }
            findViewById<View>(
                R.id.fragment_storage_usage_square_view_one
            ).background = getDrawableResource(R.drawable.storage_square_yellow)
            findViewById<FontTextView>(
                R.id.fragment_storage_usage_square_text_one
            ).text = privateUsage
            findViewById<CustomSeekBar>(R.id.fragment_storage_usage_seekBar).setProgressItems(seekBars)
            findViewById<CustomSeekBar>(R.id.fragment_storage_usage_seekBar).invalidate()
        }
    }

    /**
     * Looks up views in fragmentView rather than the activity and casts to whatever type the
     * caller names.
     */
    private fun <T : View> findViewById(@IdRes id: Int): T = fragmentView.findViewById(id)

    companion object {
        // No branch in showUsageReport handles 0, so it falls to the defaults: only the private
        // and free segments are drawn.
        const val PLAN_NONE = 0
    }
}
