/*
 * Shows a two-option sign-up offer screen, with an optional button for logging into another
 * account, and passes every choice to a presenter. onCreate sets a crash flag in preferences, runs
 * the crash check, inflates the layout and binds the text views and click listeners. Only then
 * does it hand itself and the offer type to the presenter. setupView fills the texts and the
 * action bar title. Back and up both report RESULT_CANCELED, and onResume reloads signUpObject
 * from jsonStore.
 */
package com.bridato.syncdrive.android.ui.nab.prepay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesAccessor
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity
import com.bridato.syncdrive.android.ui.nab.offer.SignUpFlowOfferSelectionPresentable
import com.bridato.syncdrive.android.ui.nab.offer.SignUpFlowOfferSelectionView
import com.minonia.android.util.Logger

class SignUpFlowOfferSelectionActivity : NabBaseActivity(), View.OnClickListener, SignUpFlowOfferSelectionView {

    companion object {
        @JvmField
        val OFFER_TYPE = "OFFER_TYPE"
    }

    private val logTag: String = SignUpFlowOfferSelectionActivity::class.java.name

    /**
     * log, presenter and preferencesEndPoint are never assigned in this class. They must be set
     * before onCreate, which uses all three.
     */
    lateinit var log: Logger

    lateinit var presenter: SignUpFlowOfferSelectionPresentable

    lateinit var preferencesEndPoint: PreferencesEndPoint

    lateinit var firstHeader: TextView
    lateinit var firstSummary: TextView
    lateinit var secondHeader: TextView
    lateinit var secondSummary: TextView
    lateinit var firstOfferHintText: TextView
    lateinit var secondOfferHintText: TextView

    /**
     * Only assigned when the feature is enabled. Reading it in any other case throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var otherLoginButton: Button
    private fun setUpLoginToOtherAccount() {
        if (featureManagerProvider.get().isFeatureEnabled("logIntoAnotherAccount")) {
            otherLoginButton = findViewById(com.minonia.syncdrive.btcloud.R.id.otherLoginButton)!!
            otherLoginButton.visibility = View.VISIBLE
            otherLoginButton.setOnClickListener(this)
        }
    }

    /**
     * If the intent has no extras, signUpObject keeps its current value. Missing keys are not
     * checked here.
     */
    override fun getActivityExtras() {
        intent.extras?.let {
            signUpObject = it.getParcelable("sign_up_object_13_5")
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun initView() {}

    /**
     * Returns the title unchanged, wrapped in a SpannableString with no spans.
     */
    fun getSpanString(title: CharSequence): SpannableString {
        return SpannableString(title)
    }

    /**
     * Each button maps to exactly one presenter callback. Clicks from views with any other id are
     * ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            com.minonia.syncdrive.btcloud.R.id.firstButton -> {
                log.d(logTag, "firstButton clicked")
                presenter.didSelectOffer()
            }
            com.minonia.syncdrive.btcloud.R.id.secondButton -> {
                log.d(logTag, "secondButton clicked")
                presenter.didSelectDefaultOption()
            }
            com.minonia.syncdrive.btcloud.R.id.otherLoginButton -> {
                log.d(logTag, "otherLoginButton clicked")
                presenter.didSelectOtherLogin()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate has to run before setContentView and findViewById.
        superSignUpFlowPrepayOfferSelectionOnCreate(savedInstanceState)
        // Throws ClassCastException unless the end point is a PreferencesAccessor. apply() updates
        // the in-memory preferences at once, so checkIfAppForceCloseOrCrashed already sees
        // applicationCrashed as true.
        val editor = (preferencesEndPoint as PreferencesAccessor).getPreferences().edit()
        editor.putBoolean("applicationCrashed", true)
        editor.apply()
        checkIfAppForceCloseOrCrashed()
        setContentView(com.minonia.syncdrive.btcloud.R.layout.sign_up_flow_offer_selection_layout)

        // Each !! throws if the layout lacks that id.
        firstHeader = findViewById(com.minonia.syncdrive.btcloud.R.id.firstHeader)!!
        firstSummary = findViewById(com.minonia.syncdrive.btcloud.R.id.firstSummary)!!
        secondHeader = findViewById(com.minonia.syncdrive.btcloud.R.id.secondHeader)!!
        secondSummary = findViewById(com.minonia.syncdrive.btcloud.R.id.secondSummary)!!

        firstOfferHintText = findViewById(com.minonia.syncdrive.btcloud.R.id.firstOfferHint)!!
        secondOfferHintText = findViewById(com.minonia.syncdrive.btcloud.R.id.secondOfferHint)!!

        findViewById<View>(com.minonia.syncdrive.btcloud.R.id.firstButton)!!.setOnClickListener(this)
        findViewById<View>(com.minonia.syncdrive.btcloud.R.id.secondButton)!!.setOnClickListener(this)

        // Runs after the other views are bound, so a missing otherLoginButton does not block them.
        setUpLoginToOtherAccount()
        log.d(logTag, "onCreate")

        // Called last, so the views that setupView writes into already exist. With no OFFER_TYPE
        // extra, the presenter gets 1.
        presenter.setup(this, intent.getIntExtra(OFFER_TYPE, 1))
    }

    /**
     * The back key only records a cancelled result. super.onKeyDown still handles the key, so it
     * is not consumed here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResultData(Activity.RESULT_CANCELED, 1)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The up arrow records a cancel and finishes explicitly. Any other item returns false and is
     * left to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (android.R.id.home == item.itemId) {
            setResultData(Activity.RESULT_CANCELED, 1)
            finish()
            return true
        }
        return false
    }

    /**
     * Stops the analytics session only after super.onPause, the reverse of onResume.
     */
    override fun onPause() {
        log.d(logTag, "onPause")
        superOnPause()
        analyticsSessionStop()
    }

    public override fun onResume() {
        log.d(logTag, "OnResume")
        superOnResume()
        analyticsSessionStart()
        analytics.setSampleRate(com.minonia.syncdrive.btcloud.R.string.screen_onboarding_tier_selection)
        // On every resume this replaces the object read from the extras with the stored one.
        signUpObject = jsonStore.getObject("sign_up_object_13_5", SignUpObject::class.java)
    }

    fun setupActionBar(actionBarTitle: String) {
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_HOME)
            setCustomView(com.minonia.syncdrive.btcloud.R.layout.action_bar_custom_layout)
            val spanString = getSpanString(actionBarTitle)
            (customView as TextView).text = spanString
            setHomeAsUpIndicator(com.minonia.syncdrive.btcloud.R.drawable.asset_action_back)
        }
    }

    /**
     * All six text views must already be bound by onCreate before this runs.
     */
    override fun setupView(firstOptionHeader: String, firstOptionSummary: String, secondOptionHeader: String, secondOptionSummary: String, actionBarTitle: String, firstOptionHint: String, secondOptionHint: String) {
        firstHeader.text = firstOptionHeader
        firstSummary.text = firstOptionSummary
        secondHeader.text = secondOptionHeader
        secondSummary.text = secondOptionSummary
        firstOfferHintText.text = firstOptionHint
        secondOfferHintText.text = secondOptionHint

        setupActionBar(actionBarTitle)
    }

    /**
     * Public forwarders to the superclass lifecycle methods, used by onPause, onResume and
     * onCreate above.
     */
    fun superOnPause() {
        super.onPause()
    }

    fun superOnResume() {
        super.onResume()
    }

    fun superSignUpFlowPrepayOfferSelectionOnCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }
}
