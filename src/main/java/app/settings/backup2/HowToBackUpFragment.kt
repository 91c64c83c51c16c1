/*
 * Shows the backup network choice, Wi-Fi only or Wi-Fi and mobile, as two radio buttons in
 * touchable rows, and reports the user's pick to a listener. The presenter gets this view in
 * onCreateView. The buttons are bound in onViewCreated, which then calls onViewReady. setSetting
 * mirrors a stored setting onto the buttons without reporting it back, and onCheckedChanged keeps
 * the two buttons exclusive.
 */
package app.settings.backup2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import app.settings.backup.HowToBackUpPresenter
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.android.features.settings.backup.model.HowToBackUpSetting
import com.minonia.syncdrive.btcloud.R

class HowToBackUpFragment : SyncBaseFragment(),
    HowToBackUpView,
    CompoundButton.OnCheckedChangeListener {

    private var listener: HowToBackUpView.Listener? = null

    /**
     * Must be assigned before onCreateView, and before onAttach when the host context implements
     * SettingsChangedCallback; otherwise the lateinit access throws.
     */
    internal lateinit var presenter: HowToBackUpPresenter

    private lateinit var wifiRadioButton: RadioButton
    private lateinit var wifiAndMobileRadioButton: RadioButton
    private lateinit var wifiRadioButtonContainer: ViewGroup
    private lateinit var wifiAndMobileRadioButtonContainer: ViewGroup

    fun setListener(listener: HowToBackUpView.Listener?) {
        this.listener = listener
    }

    /**
     * Detaches the checked listener while both buttons are set, so this change never reaches
     * onSettingSelected. Any value other than WIFI selects Wi-Fi and mobile. The checked listener
     * is attached only here, so taps before the first call go unreported, and the buttons must
     * already be bound by onViewCreated.
     */
    override fun setSetting(setting: HowToBackUpSetting) {
        setCheckedChangeListener(null)
        if (setting == HowToBackUpSetting.WIFI) {
            wifiRadioButton.isChecked = true
            wifiAndMobileRadioButton.isChecked = false
        } else {
            wifiAndMobileRadioButton.isChecked = true
            wifiRadioButton.isChecked = false
        }
        setCheckedChangeListener(this)
    }

    private fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        wifiRadioButton.setOnCheckedChangeListener(listener)
        wifiAndMobileRadioButton.setOnCheckedChangeListener(listener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is HowToBackUpPresenter.SettingsChangedCallback) {
            presenter.setCallback(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        presenter.attachView(this)
        return inflater.inflate(R.layout.setting_how_to_back_up, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any View references held in views once the view hierarchy is gone.
        views.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wifiRadioButton = view.findViewById(R.id.radio_wifi)
        wifiAndMobileRadioButton = view.findViewById(R.id.radio_wifi_and_mobile)
        wifiRadioButtonContainer = view.findViewById(R.id.wifi_container)
        wifiAndMobileRadioButtonContainer = view.findViewById(R.id.wifi_and_mobile_container)

        // Touches on a container row are handed to its radio button
        wifiRadioButtonContainer.setOnTouchListener { _, event ->
            wifiRadioButton.onTouchEvent(event)
        }

        wifiAndMobileRadioButtonContainer.setOnTouchListener { _, event ->
            wifiAndMobileRadioButton.onTouchEvent(event)
        }

        // Runs after all four views are bound, so the listener may call setSetting from here.
        listener?.onViewReady()
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecking the other button below comes back into this method with isChecked false and
        // returns here.
        if (!isChecked) return

        when (buttonView.id) {
            R.id.radio_wifi -> {
                wifiAndMobileRadioButton.isChecked = false
                listener?.onSettingSelected(HowToBackUpSetting.WIFI)
            }
            R.id.radio_wifi_and_mobile -> {
                wifiRadioButton.isChecked = false
                listener?.onSettingSelected(HowToBackUpSetting.WIFI_AND_MOBILE)
            }
        }
    }

    var views = mutableMapOf<Int, View>()
}
