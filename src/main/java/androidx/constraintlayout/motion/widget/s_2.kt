/*
 * Wraps seventeen different deferred calls in one Runnable. Each constructor stores a case number
 * in g, the receiver in h and the argument in i. run() switches on g, casts h and i back to the
 * types that constructor took, and makes the matching call. The fields never change after
 * construction, so an instance makes the same call every time it runs. Kotlin picks the
 * constructor overload from the static type of target. That is why several overloads can share a
 * String or List<*> argument type without clashing.
 */
package androidx.constraintlayout.motion.widget

import android.app.Activity
import android.app.job.JobParameters
import android.view.View
import app.api.model.UsageStatsDto
import app.backup.di2.HibernationManager
import app.dialog3.StoryPlaybackController
import app.homescreen.SlidesHomeScreenFragment
import app.restore2.RestoreTaskListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity
import com.bridato.syncdrive.android.ui.nab.NabBaseSplashActivity
import com.bridato.syncdrive.android.ui.nab.PrivacyPolicyActivity
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataViewHolder
import com.bridato.syncdrive.android.ui.nab.model.DataClass
import com.minonia.android.features.restore.RestoreTimeRangePlanner
import com.minonia.android.privatefolder.view.PrivateFolderActivity
import com.minonia.android.share.sdk.presenter.ShareFilesPresenter
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService
import com.minonia.mobilecomponents.android.snc.exception.SncException
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.ui.panels.AbstractToolPanel
import ly.img.android.lannovo.utils.ThreadUtils
import z4.StatusResult

public class s_2 : Runnable {
    /**
     * Case number, 0 to 16, fixed by the constructor used. run() matches 0 to 15 explicitly and
     * sends 16 to the else branch.
     */
    public val g: Int

    /**
     * Receiver of the deferred call, held as Any?. run() casts it back according to g, so g and h
     * must come from the same constructor or the cast throws ClassCastException.
     */
    public val h: Any?

    public val i: Any?

    public override fun run() {
        // Example: new s_2(trashActivity, items) sets g = 13, so run() calls
        // TrashCanActivity.updateItems(trashActivity, items).
        when (this.g) {
            0 -> u_2.a(this.h as u_2, i as Array<View>)
            // Passing false to the Android JobService.jobFinished call reports that the job does
            // not need rescheduling. i is cast to a nullable type here even though the constructor
            // requires a non-null value.
            1 -> {
                (h as JobInfoSchedulerService).jobFinished(i as JobParameters?, false);
            }
            2 -> MainMenuActivity.launchSmartLinkOrIntent(h as MainMenuActivity, i as String?)
            3 -> RestoreActivity.setRestoreStateAndRefresh(h as RestoreActivity, i as RestoreTimeRangePlanner?)
            4 -> RestoreTaskListener.showToast(h as RestoreTaskListener, i as String)
            5 -> NabBaseSplashActivity.showSncErrorDialog(h as NabBaseSplashActivity, i as SncException)
            6 -> PrivacyPolicyActivity.loadWebLink(h as PrivacyPolicyActivity, i as String)
            7 -> SelectDataViewHolder.setSettingTitleEnabled(h as SelectDataViewHolder, i as DataClass)
            8 -> HibernationManager.handleStatusResult(h as HibernationManager, i as StatusResult)
            9 -> SlidesHomeScreenFragment.onCallLogStatsLoaded(h as SlidesHomeScreenFragment, i as UsageStatsDto)
            10 -> StoryPlaybackController.showNonMp4Warning(h as StoryPlaybackController, i as Activity)
            // Unlike the other cases, this branch calls the activity's dialogFactory directly
            // instead of going through a static helper.
            11 -> {
                val dialogDetails: DialogDetails = this.i as DialogDetails;
                (h as PrivateFolderActivity).dialogFactory.showDialog(dialogDetails);
            }
            12 -> ShareFilesPresenter.showErrorOnUiThread(h as ShareFilesPresenter, i as ModelException)
            13 -> TrashCanActivity.updateItems(h as TrashCanActivity, i as List<*>)
            14 -> DigitalVaultBackUpService.startProperUpload2(h as DigitalVaultBackUpService, i as List<*>)
            15 -> ImageSource.a(this.h as ImageSource, i as ThreadUtils.a_2)
            else -> AbstractToolPanel.e(h as AbstractToolPanel, i as View?)
        }
    }

    /**
     * Case 0 stores the array itself, and run() casts it back to Array<View>.
     */
    public constructor(target: u_2, argument: Array<View>) : super() {
        this.g = 0;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: JobInfoSchedulerService, argument: JobParameters) : super() {
        this.g = 1;
        this.h = target;
        this.i = argument;
    }

    // The string argument is kept and passed to the action.
    public constructor(target: MainMenuActivity, argument: String) : super() {
        this.g = 2;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: RestoreActivity, argument: RestoreTimeRangePlanner) : super() {
        this.g = 3;
        this.h = target;
        this.i = argument;
    }

    /**
     * This overload shares the String argument type with the MainMenuActivity and
     * PrivacyPolicyActivity overloads; only the target type separates the three.
     */
    public constructor(target: RestoreTaskListener, argument: String) : super() {
        this.g = 4;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: NabBaseSplashActivity, argument: SncException) : super() {
        this.g = 5;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: PrivacyPolicyActivity, argument: String) : super() {
        this.g = 6;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: SelectDataViewHolder, argument: DataClass) : super() {
        this.g = 7;
        this.h = target;
        this.i = argument;
    }

    /**
     * The constructors are not declared in case order. Only the value written to g ties a
     * constructor to its branch in run().
     */
    public constructor(target: PrivateFolderActivity, argument: DialogDetails) : super() {
        this.g = 11;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: ShareFilesPresenter, argument: ModelException) : super() {
        this.g = 12;
        this.h = target;
        this.i = argument;
    }

    /**
     * The list's element type is not checked, either here or in run(); updateItems receives it as
     * List<*>.
     */
    public constructor(target: TrashCanActivity, argument: List<*>) : super() {
        this.g = 13;
        this.h = target;
        this.i = argument;
    }

    /**
     * Same argument type as the TrashCanActivity overload; the target type selects g = 14.
     */
    public constructor(target: DigitalVaultBackUpService, argument: List<*>) : super() {
        this.g = 14;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: ImageSource, argument: ThreadUtils.a_2) : super() {
        this.g = 15;
        this.h = target;
        this.i = argument;
    }

    /**
     * Case 16 has no explicit branch in run() and reaches AbstractToolPanel.e through else. Any g
     * above 15 would be sent there as well.
     */
    public constructor(target: AbstractToolPanel, argument: View) : super() {
        this.g = 16;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: HibernationManager, argument: StatusResult) : super() {
        this.g = 8;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: SlidesHomeScreenFragment, argument: UsageStatsDto) : super() {
        this.g = 9;
        this.h = target;
        this.i = argument;
    }

    public constructor(target: StoryPlaybackController, argument: Activity) : super() {
        this.g = 10;
        this.h = target;
        this.i = argument;
    }
}
