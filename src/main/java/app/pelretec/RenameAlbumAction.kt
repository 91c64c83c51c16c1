/*
 * Carries out a rename that the user started: start launches a RenameAlbumTask that calls back
 * into this object, and it shows a progress dialog while the task runs. The task's onSuccess or
 * onError then dismisses the dialog, reports the outcome to the user through a toast or a warning
 * screen, and passes it on to the listener given to start. The activity, album and name are set at
 * construction and shared by all three steps, and nothing happens when the activity is null.
 */
package app.pelretec

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.pelretec.RenameAlbumTask.RenameAlbumCallbacks
import app.analytics.AnalyticsTracker
import app.config5.SelectionController
import app.toast.ToastHelper
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import com.minonia.syncdrive.btcloud.R

@AutoFactory
class RenameAlbumAction(
    @param:Provided private val toastFactory: ToastHelper,
    @param:Provided private val dialogFactory: DialogFactory,
    @param:Provided private val renameTaskFactory: ItemDialogFactory,
    @param:Provided private val analyticsService: AnalyticsTracker,
    @param:Provided private val reachability: SelectionController,
    @param:Provided private val log: Logger,
    activity: Activity?,
    album: GroupDescriptionItem,
    newName: String
) : RenameAlbumCallbacks {
    private var activity: Activity?
    private val newName: String?
    private val album: GroupDescriptionItem?
    private var progressDialog: Dialog? = null
    private var listener: RenameAlbumListener? = null

    init {
        this.activity = activity
        this.album = album
        this.newName = newName
    }

    /**
     * The task is created and executed before the progress dialog is built and posted, and the
     * dialog reference is kept so that the callbacks can dismiss it.
     */
    fun start(onActionUpdates: RenameAlbumListener) {
        if (this.activity == null) {
            return
        }
        this.listener = onActionUpdates
        renameTaskFactory.create(
            this.album!!, this.newName!!, this
        ).execute()
        progressDialog = dialogFactory.createProgressDialog(
            this.activity!!,
            true,
            this.activity!!.getString(R.string.albums_action_updating),
            null
        )
        dialogFactory.postShow(
            this.activity!!, progressDialog
        )
    }

    /**
     * Records the rename event with no parameters before dismissing the dialog; the listener is
     * told last and is skipped if start never set one.
     */
    override fun onSuccess(response: PlaylistDefinitionModel) {
        if (this.activity == null) {
            return
        }
        analyticsService.trackEvent(
            R.string.event_album_renamed, emptyMap()
        )
        dialogFactory.dismissProgressDialog(
            this.activity!!, progressDialog
        )
        toastFactory.makeToast(
            this.activity!!.getString(R.string.rename_album_playlist_succeed),
            Toast.LENGTH_LONG
        ).show()

        if (listener != null) {
            listener!!.onActionSuccess(this.album, this.newName)
        }
    }

    /**
     * Passes both the title and the body as string resource ids under the TITLE and BODY extras,
     * for WarningActivity to read.
     */
    private fun showWarning(errorMsgId: Int) {
        val bundle = Bundle()
        bundle.putInt("TITLE", R.string.warning_rename_failed_title)
        bundle.putInt("BODY", errorMsgId)
        val intent = Intent(this.activity, WarningActivity::class.java)
        intent.putExtras(bundle)
        this.activity?.startActivity(intent)
    }

    /**
     * The selection controller decides the warning text: if it lacks the id "Any", the
     * no-connectivity message is shown, otherwise the generic update error. The exception, which
     * may be null, is then logged and passed to the listener.
     */
    override fun onError(ex: Exception?) {
        if (this.activity == null) {
            return
        }
        dialogFactory.dismissProgressDialog(
            this.activity!!, progressDialog
        )
        if (!reachability.containsId(
                "Any"
            )
        ) {
            showWarning(R.string.no_internet_connectivity_message)
        } else {
            showWarning(R.string.albums_action_updating_error)
        }
        log.error(TAG, "On rename album action error", ex)
        if (listener != null) {
            listener!!.onActionError(this.album, ex)
        }
    }

    interface RenameAlbumListener {
        fun onActionSuccess(album: GroupDescriptionItem?, name: String?)
        fun onActionError(album: GroupDescriptionItem?, ex: Exception?)
    }

    companion object {
        private const val TAG = "a"
    }
}
