/*
 * Hosts the backup settings screen: the activity sets its layout and back-navigation action bar,
 * adds a HowToBackUpFragment to fragment_container on first creation, and records settings-change
 * callbacks so that finish() can return RESULT_OK to the caller.
 */
package com.minonia.android.features.settings.backup

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.settings.backup.HowToBackUpPresenter
import app.settings.backup2.HowToBackUpFragment
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.minonia.syncdrive.btcloud.R

class HowToBackUpActivity : BaseActivity(), HowToBackUpPresenter.SettingsChangedCallback {
    private var settingsChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_back_up)
        supportActionBar?.apply {
            setActionBarTitle(R.string.how_to_back_up_title)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back)
            setHomeActionContentDescription(R.string.back)
            setIcon(R.drawable.norvinia_asset_empty)
        }
        // Only on a fresh start: after recreation the fragment manager restores the tagged
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment: Fragment = HowToBackUpFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                commit()
            }
        }
    }

    override fun onSettingsChanged() {
        settingsChanged = !settingsChanged
    }

    /**
     * The result has to be set before super.finish() to reach the launching activity; when the
     * flag is false, no result is set here and the activity's default stays.
     */
    override fun finish() {
        if (settingsChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    private companion object {
        const val FRAGMENT_TAG = "HowToBackUpFragmentTag"
    }
}
