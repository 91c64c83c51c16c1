/*
 * Hosts the UI preferences screen: the activity sets its layout and back-navigation action bar,
 * then places a UiPreferencesFragment in fragment_container under a fixed tag.
 */
package com.minonia.android.features.settings.uipreferences

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.touch.UiPreferencesFragment
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.minonia.syncdrive.btcloud.R

class UiPreferencesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ui_preferences)
        supportActionBar?.apply {
            setActionBarTitle(R.string.ui_preferences_title)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back)
            setHomeActionContentDescription(R.string.back)
            setIcon(R.drawable.norvinia_asset_empty)
        }
        // A non-null bundle means the activity is being recreated and the fragment manager already
        // restores the tagged fragment, so adding it here would create a second copy.
        if (savedInstanceState == null) {
            val fragment: Fragment = UiPreferencesFragment()
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                commit()
            }
        }
    }

    private companion object {
        const val FRAGMENT_TAG = "UiPreferencesFragmentTag"
    }
}
