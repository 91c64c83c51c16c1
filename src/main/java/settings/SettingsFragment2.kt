/*
 * The settings screen: it lists the options the presenter supplies and runs the biometric dialogs.
 * Injection happens in onAttach, so settingsPresentable and dialogFactory are ready before
 * onCreateView, onViewCreated and onStart use them. onViewCreated builds the adapter over the
 * presenter's list, onStart asks the presenter to load settings, and refreshList redraws the rows.
 * Each shown dialog is stored in dialog so that the button listeners can dismiss it through
 * getDialog.
 */
package settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import javax.inject.Inject
import privatefolder.settings.PrivateFolderOption as SwitchOption
import presenter.SettingsPresentable

class SettingsFragment2 : Fragment(), SettingsView {
    @Inject
    lateinit var settingsPresentable: SettingsPresentable

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Set in onViewCreated; calling refreshList before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsListAdapter: SettingsAdapter2

    /**
     * Holds only the most recently shown dialog; getDialog throws if no dialog has been shown yet.
     */
    private lateinit var dialog: AlertDialog

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before any view callback, because they all read the injected fields.
        Injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    @SuppressLint("MissingSuperCall")
    override fun onStart() {
        super.onStart()
        // This runs on every start, so the settings load again each time the screen returns.
        context?.let { settingsPresentable.loadSettings(it) }
    }

    /**
     * Example: if the switch shows off, checked becomes true and the warning dialog appears. If
     * the switch shows on, checked becomes false and the user is sent to biometric settings
     * instead.
     */
    override fun onSettingToggled(settingOption: SwitchOption) {
        // A tap asks for the other state than the switch shows.
        val checked = !settingOption.isChecked
        // Turning on warns first; only the OK button actually enables biometrics.
        if (checked) {
            // OK enables biometrics through EnableBiometricsListener; Cancel opens biometric
            // settings through BiometricWarningListener.
            val details = DialogDetails(
                    activity,
                    DialogDetails.MessageType.WARNING,
                    getString(R.string.private_folder_settings_biometric_dialog_title),
                    getString(R.string.private_folder_settings_biometric_dialog_message),
                    getString(R.string.ok), EnableBiometricsListener(this),
                    getString(R.string.cancel), BiometricWarningListener(this))
            dialog = dialogFactory.showStandardAlertDialog(details)
            // The dialog is not cancelable, so back presses and outside taps do nothing; only a
            // button closes it.
            dialog.setCancelable(false)
        } else {
            // Turning the switch off does not disable biometrics here; it only opens biometric
            // settings.
            context?.let { settingsPresentable.openBiometricSettings(it) }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = LinearLayoutManager(context)
        recyclerView.layoutManager = manager
        // The adapter keeps the list returned here, so refreshList only shows changes made to that
        // same list.
        settingsListAdapter = SettingsAdapter2(settingsPresentable.getSettings())
        recyclerView.adapter = settingsListAdapter
    }

    override fun showBiometricDialog() {
        val details = DialogDetails(
                activity,
                DialogDetails.MessageType.WARNING,
                getString(R.string.private_folder_enable_biometrics_dialog_title),
                getString(R.string.private_folder_enable_biometrics_dialog_message),
                getString(R.string.ok), OpenSecuritySettingsListener(this),
                getString(R.string.no_thanks_button), DialogInterface.OnClickListener { _, _ -> settingsPresentable.setBiometricEnabled(false) })
        dialog = dialogFactory.showStandardAlertDialog(details)
        dialog.setCancelable(false)
    }

    private val recyclerView: RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.recycler_view_settings)

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshList() {
        // This rebinds every row, because no changed positions are known here.
        settingsListAdapter.notifyDataSetChanged()
    }

    fun getDialog(): AlertDialog {
        return dialog
    }

    override fun getHostContext(): Context? {
        return context
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
