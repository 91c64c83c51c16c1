/*
 * Shows a dialog that lists sync accounts for the user to select and hands the result to the sync
 * engine. onAttach injects the SyncController, which onCreateDialog then uses to request the
 * accounts. The callback sorts them by a resource order array and loads them into the adapter that
 * the inflated list is bound to. The OK button reads the adapter's items back, while Cancel only
 * closes the dialog.
 */
package app.contacts2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.sync.AccountEntry
import app.contacts.sync.AccountsCallback
import app.contacts.sync.SyncController
import app.contacts.ui.SelectableContactsAdapter
import app.sync.client.SyncEngineController
import com.minonia.syncdrive.btcloud.R
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class ContactSourcesDialogFragment : DialogFragment() {

	/**
	 * Lateinit, so it is usable only after injection in onAttach, which the fragment lifecycle
	 * runs before onCreateDialog.
	 */
	@Inject
	lateinit var nabSyncManager: SyncController

	val adapter: SelectableContactsAdapter = SelectableContactsAdapter()

	override fun onAttach(context: Context) {
		super.onAttach(context)
		AndroidSupportInjection.inject(this)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view = activity?.layoutInflater?.inflate(
				R.layout.nabsyncvoxui_contact_sources_layout, null)

		val recyclerView: RecyclerView? = view?.findViewById(R.id.nabaccountlist)
		recyclerView?.layoutManager = LinearLayoutManager(activity)
		recyclerView?.adapter = adapter
		nabSyncManager.retrieveAccounts(object : AccountsCallback {
			override fun onAccounts(accounts: List<AccountEntry>?) {
				// The callback can arrive after the screen has closed, so the list is filled only
				// while the activity is alive and this fragment is still added; a null list skips
				// sorting and goes to the adapter as is.
				val activity = this@ContactSourcesDialogFragment.activity
				if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
					if(isAdded && !isDetached) {
						if(accounts != null) {
							val sourceOrder = resources.getStringArray(R.array.nabsyncvoxui_sources_order)
							(accounts as MutableList<AccountEntry>).sortWith(SourceOrderComparator(sourceOrder))
						}
						adapter.setItems(accounts)
					}
				}
			}
		})
		val builder = AlertDialog.Builder(requireContext(),
				R.style.nabsyncvoxui_custom_alert_dialog_style)
		builder.setView(view)
		builder.setTitle(R.string.nabsyncvoxui_account_dialog_box_title)
		// OK sends the adapter's current items, including the user's selections, to the sync
		// client. This requires nabSyncManager to be a SyncEngineController, or the cast throws.
		builder.setPositiveButton(R.string.nabsyncvoxui_ok)
		{ dialog: DialogInterface, _: Int ->
			(nabSyncManager as SyncEngineController).engine.setAccounts(adapter.items)
		}
		builder.setNegativeButton(R.string.nabsyncvoxui_cancel, NoOpClickListener)
		return builder.create()
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
