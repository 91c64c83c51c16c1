/*
 * A settings screen where the user picks a NORMAL or ROUNDED corner setting with two radio
 * buttons. onCreateView attaches the presenter and records the model's current setting.
 * onViewCreated binds the buttons, routes taps on their rows to them and tells the listener the
 * view is ready. User checks go to the listener through onCheckedChanged, and presenter updates
 * come back through updateSetting. onDestroy sends analytics only if the setting changed.
 */
package app.touch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import app.connect.UiPreferencesController
import app.di.session.CornerSettingAnalytics
import app.uipreferences.UiPreferencesPresenter
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

internal class UiPreferencesFragment : SyncBaseFragment(), UiPreferencesView,
    CompoundButton.OnCheckedChangeListener {

    /**
     * This field is not injected here. It must be assigned before onCreateView reads it, or the
     * lateinit access throws.
     */
    lateinit var uiPreferencesModel: UiPreferencesController

    @Inject
    lateinit var presenter: UiPreferencesPresenter

    @Inject
    lateinit var tagEventUiPreferencesSetting: CornerSettingAnalytics

    private val viewCache = mutableMapOf<Int, View>()
    private var listener: UiPreferencesView.Listener? = null

    private lateinit var normalRadioButton: RadioButton
    private lateinit var roundedRadioButton: RadioButton
    private lateinit var normalRadioButtonContainer: ViewGroup
    private lateinit var roundedRadioButtonContainer: ViewGroup

    /**
     * The setting captured when the view was created. onDestroy compares against it to decide
     * whether to track a change.
     */
    private var currentSetting = UiPreferencesSetting.NORMAL

    private fun setCheckedListener(listener: CompoundButton.OnCheckedChangeListener?) {
        normalRadioButton.setOnCheckedChangeListener(listener)
        roundedRadioButton.setOnCheckedChangeListener(listener)
    }

    override fun updateSetting(setting: UiPreferencesSetting) {
        // Listeners are removed first so that checking buttons from code does not fire
        // onCheckedChanged and report the presenter's own value back as a user selection.
        setCheckedListener(null)
        // Any value other than NORMAL checks the rounded button.
        when (setting) {
            UiPreferencesSetting.NORMAL -> {
                normalRadioButton.isChecked = true
                roundedRadioButton.isChecked = false
            }
            else -> {
                roundedRadioButton.isChecked = true
                normalRadioButton.isChecked = false
            }
        }
        setCheckedListener(this)
    }

    /**
     * Set listener
     */
    fun setListener(listener: UiPreferencesView.Listener?) {
        this.listener = listener

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter gets a change listener only if the host activity implements that
        // interface. The presenter must already be injected when this runs after super.onAttach.
        if (context is UiPreferencesPresenter.UiPreferencesChangeListener) {
            presenter.setChangeListener(context)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unchecks also arrive here, including the one this method causes on the other button. For
        // example, tapping rounded checks it, then unchecking normal calls back with false and
        // returns, so each tap reports one selection.
        if(!isChecked){
            return
        }

        // The two buttons are kept exclusive by hand: checking one clears the other.
        when (buttonView.id) {
            R.id.radio_normal -> {
                roundedRadioButton.isChecked = false
                listener?.onSettingSelected(UiPreferencesSetting.NORMAL)
            }
            R.id.radio_rounded -> {
                normalRadioButton.isChecked = false
                listener?.onSettingSelected(UiPreferencesSetting.ROUNDED)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is attached before the layout is inflated.
        presenter.attachView(this)
        currentSetting = uiPreferencesModel.setting
        return inflater.inflate(R.layout.setting_ui_preferences, container, false)
    }

    override fun onDestroy() {
        val  newSetting = uiPreferencesModel.setting
        // For example, changing NORMAL to ROUNDED logs ROUNDED, while switching away and back to
        // the original setting logs nothing.
        if(currentSetting != newSetting) {
            tagEventUiPreferencesSetting.trackCornerSetting(newSetting)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        normalRadioButton =  view.findViewById(R.id.radio_normal)
        roundedRadioButton =  view.findViewById(R.id.radio_rounded)

        normalRadioButtonContainer = view.findViewById(R.id.normal_container)
        roundedRadioButtonContainer = view.findViewById(R.id.rounded_container)

        // A touch anywhere on a row is passed to that row's radio button, so tapping the container
        // toggles it as if the button itself were tapped.
        normalRadioButtonContainer.setOnTouchListener { _, event -> normalRadioButton.onTouchEvent(event) }
        roundedRadioButtonContainer.setOnTouchListener { _, event -> roundedRadioButton.onTouchEvent(event) }

        // This is signalled only after the buttons are bound, because updateSetting would fail on
        // uninitialized lateinit buttons.
        listener?.onViewReady()

    }
}
