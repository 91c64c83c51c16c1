/*
 * Shows the tagging settings screen with a titled action bar and a TaggingSettingsFragment, and
 * lets the injected presenter drive that fragment's switch and a progress dialog. setSwitchEnabled
 * and setSwitchChecked find the fragment by FRAGMENT_TAG and reach into its view, so they only
 * take effect while that view exists.
 */
package com.minonia.android.tagging.spm.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import com.minonia.android.tagging.spm.presenters.SettingTaggingPresenter
import com.minonia.android.tagging.spm.ui.fragments.TaggingSettingsFragment
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import tagging.dialog.TaggingProgressDialog

class SettingTaggingActivity : AppCompatActivity() {

    lateinit var presenter: SettingTaggingPresenter
    lateinit var log: Logger

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)

        log.info(TAG, "onCreate() %s", this)

        // The presenter is attached before setContentView and before the fragment is added, so
        // switch-setter calls arriving this early find no fragment and do nothing.
        presenter.attachView(this)

        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(
                getString(R.string.tagging_spm_settings_title)
        )
        setContentView(R.layout.tagging_spm_setting_tagging_activity)

        // The fragment is added on first creation only; after recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, TaggingSettingsFragment(), FRAGMENT_TAG)
            transaction.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up behaves like the back key, and the superclass result is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setSwitchEnabled(enabled: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment is TaggingSettingsFragment) {
            // This is skipped silently when the fragment is absent, of another type, or has no
            // view yet or any more.
            fragment.view?.findViewById<Switch>(R.id.tagging_switch)?.isEnabled = enabled
        }
    }

    fun setSwitchChecked(checked: Boolean) {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment is TaggingSettingsFragment) {
            fragment.view?.findViewById<Switch>(R.id.tagging_switch)?.isChecked = checked
        }
    }

    internal fun showProgressDialog(): TaggingProgressDialog {
        val dialog = TaggingProgressDialog()
        dialog.show(supportFragmentManager, "main.progress")
        return dialog
    }

    companion object {
        private const val TAG = "SettingTaggingActivity"
        const val FRAGMENT_TAG = "main.fragment"
    }

}
