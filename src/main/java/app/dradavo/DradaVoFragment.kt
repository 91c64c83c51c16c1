/*
 * Acts as the presenter's view for the space saver run. The presenter is injected and bound on
 * attach. A run starts only on a fresh creation. Every presenter callback goes through onUiThread.
 * Each callback ends the progress dialog and leads to the result fragment, an error dialog, or the
 * system approval screen. The answer from that screen comes back through onActivityResult to the
 * presenter.
 */
package app.dradavo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ui.DradaVoErrorDialog
import app.ui.DradaVoProgress
import app.zalradex.DradaVoView
import com.minonia.android.dradavo.model.DradaVoResults
import com.minonia.android.dradavo.ui.presenters.DradaVoErrorType
import com.minonia.android.dradavo.ui.presenters.DradaVoPresenter
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import javax.inject.Inject

/**
 * The space saver screen: starts a run when first shown, keeps a progress dialog up while it runs,
 * asks the user to approve the deletion when the system needs it, and then shows the result
 * (DradaVoResultFragment) or an error dialog.
 */
class DradaVoFragment : Fragment(), DradaVoView {

    @Inject
    lateinit var presenter: DradaVoPresenter

    /**
     * Injection must run before presenter is read, or lateinit throws. Setting dradaVoViewable on
     * every attach binds a recreated fragment to the presenter again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.inject(this)
        presenter.dradaVoViewable = this
    }

    /**
     * The fragment draws nothing itself; all visible output is dialogs or the result fragment that
     * replaces it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change savedInstanceState is non-null, so the run is not started a
        // second time.
        if (savedInstanceState == null) {
            presenter.startDradaVo()
        }
    }

    override fun showEmpty() = onUiThread {
        // The tag lookup stops a second progress dialog when showEmpty is called again or the
        // child manager has restored the dialog.
        if (childFragmentManager.findFragmentByTag(DradaVoProgress.LOG_TAG) == null) {
            DradaVoProgress().show(childFragmentManager, DradaVoProgress.LOG_TAG)
        }
    }

    override fun showError(errorType: DradaVoErrorType) = onUiThread {
        hideProgress()
        // Because this when is used as a value, Kotlin requires it to cover every DradaVoErrorType
        // case.
        val dialog = when (errorType) {
            DradaVoErrorType.PERMISSION -> DradaVoErrorDialog(R.string.warning_delete_fail_title, R.string.storage_permission_denied_msg)
            DradaVoErrorType.BACK_UP_IN_PROGRESS ->
                DradaVoErrorDialog(R.string.backup_already_in_progress_title, R.string.backup_already_in_progress_cant_transfer)
            DradaVoErrorType.GENERAL -> DradaVoErrorDialog(R.string.error_generic, R.string.error_generic_details)
        }
        dialog.show(childFragmentManager, DradaVoErrorDialog.LOG_TAG)
    }

    override fun showItems(result: DradaVoResults) = onUiThread {
        hideProgress()
        val resultFragment = DradaVoResultFragment().apply {
            arguments = Bundle().apply { putLong("bytesSaved", result.bytesSaved) }
        }
        // commitAllowingStateLoss lets the swap happen even when the presenter reports after the
        // state was saved, at the risk of losing it on restore.
        parentFragmentManager.beginTransaction()
            .replace(R.id.space_saver_fragment_container, resultFragment, DradaVoResultFragment.tag)
            .commitAllowingStateLoss()
    }

    override fun startIntentSender(pendingIntentSender: IntentSender) = onUiThread {
        hideProgress()
        startIntentSenderForResult(pendingIntentSender, REQUEST_DELETE_APPROVAL, null, 0, 0, 0, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK counts as approval; a cancel or any other code reports false.
        if (requestCode == REQUEST_DELETE_APPROVAL) {
            presenter.handlePermissionResult(resultCode == Activity.RESULT_OK)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * When the dialog is absent, the as? cast gives null and nothing is dismissed.
     */
    private fun hideProgress() {
        (childFragmentManager.findFragmentByTag(DradaVoProgress.LOG_TAG) as? DradaVoProgress)?.dismissAllowingStateLoss()
    }

    /** The presenter reports from its worker context; views change on the main thread only. */
    private fun onUiThread(block: () -> Unit) {
        // When the fragment is detached, activity is null and the block is dropped. isAdded is
        // checked again at run time because the fragment can detach between the post and the run.
        activity?.runOnUiThread { if (isAdded) block() }
    }

    companion object {
        private const val TAG = "DradaVoFragment"
        private const val REQUEST_DELETE_APPROVAL = 4242

        fun fragmentTag() = TAG
    }
}
