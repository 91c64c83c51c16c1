/*
 * Shows a single fragment inside the space_saver layout, with a toolbar that has an up arrow and a
 * title. The logger and analytics tracker are injected in onCreate. Both system back and the
 * toolbar home button record a dismiss event.
 */
package com.minonia.android.dradavo.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import app.dradavo.DradaVoFragment
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import javax.inject.Inject

class DradaVoActivity : AppCompatActivity() {

    /**
     * Both lateinit fields stay unset until AndroidInjection.inject runs, so reading them earlier
     * throws.
     */
    @Inject
    lateinit var log: Logger

    @Inject
    lateinit var analyticsService: AnalyticsTracker

    companion object {
        private const val TAG = "DradaVoActivity"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracked after super.onBackPressed, so the event is also recorded when the home button
        // calls this method.
        analyticsService.trackEvent(R.string.event_dismiss_space_saver, emptyMap())
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the log call on the next line, which reads an injected field.
        AndroidInjection.inject(this)
        log.debug(TAG, "DradaVoActivity.onCreate()")
        log.debug(TAG, "Setting layout")
        setContentView(R.layout.space_saver)

        // Get reference to the toolbar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.space_saver_title)
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.space_saver_fragment_container, DradaVoFragment(), DradaVoFragment.fragmentTag())
                commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Sending home through onBackPressed records the dismiss event; the returned value
            // still comes from super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
