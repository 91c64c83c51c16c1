/*
 * Hosts the tagging opt-in flow. On first creation it hides the action bar, places
 * TaggingOptInFragment in the container under FRAGMENT_TAG and attaches itself to the injected
 * presenter. Later screens arrive through the fragment back stack, and the action bar is hidden
 * again whenever that stack empties. The presenter is expected to call the two error-dialog
 * helpers, which differ in what confirming does: one steps back a screen, the other ends the
 * activity.
 */
package com.minonia.android.tagging.spm.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.minonia.android.tagging.spm.presenters.EnableTaggingPresenter
import com.minonia.android.tagging.spm.ui.fragments.TaggingOptInFragment
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import tagging.dialog.TaggingInformationErrorDialog
import tagging.dialog.TaggingOptInErrorDialog

class EnableTaggingActivity : AppCompatActivity() {

    lateinit var presenter: EnableTaggingPresenter
    lateinit var log: Logger

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call fills the fields, so nothing may touch log or presenter before it.
        AndroidInjection.inject(this)

        log.info(TAG, "onCreate() %s", this)

        supportActionBar?.hide()
        setContentView(R.layout.tagging_spm_enable_tagging_activity)

        presenter.attachView(this)

        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The fragment is added on first creation only; on recreation it is restored from saved state.
            transaction.add(R.id.fragment_container, TaggingOptInFragment(), FRAGMENT_TAG)

            transaction.commit()
        }

        // This is registered on every creation, including after recreation, because
        // fragment-manager listeners are not restored from saved state.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportActionBar?.hide()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            log.info(
                    TAG,
                    "onOptionsItemSelected() %s - count = %d",
                    item,
                    supportFragmentManager.backStackEntryCount
            )
            // The top entry is popped only when one exists; with an empty stack the Up press just
            // falls through to the superclass.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun showDescriptionErrorDialog(): TaggingInformationErrorDialog {
        val dialog = TaggingInformationErrorDialog()
        // Confirming pops the top back-stack entry instead of closing the activity.
        dialog.onConfirm = {
            supportFragmentManager.popBackStack()
        }
        dialog.show(supportFragmentManager, "DescriptionErrorDialogTag")
        return dialog
    }

    internal fun showOptInErrorDialog(): TaggingOptInErrorDialog {
        val dialog = TaggingOptInErrorDialog()
        // Confirming here closes the whole flow.
        dialog.onConfirm = {
            finish()
        }
        dialog.show(supportFragmentManager, "OptInErrorDialogTag")
        return dialog
    }

    companion object {
        private const val TAG = "EnableTaggingActivity"
        const val FRAGMENT_TAG = "main.fragment"
    }

}
