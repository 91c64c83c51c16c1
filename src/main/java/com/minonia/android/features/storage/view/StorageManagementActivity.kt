/*
 * Activity hosting the storage screens: a usage fragment fills the content container, an upgrade
 * web fragment can be layered over it on the back stack, and both the back key and the home button
 * go through navigateBack. showUpgradeFragment only acts once showStorageFragment has placed a
 * fragment, so the usage screen must come first. onCreate styles the action bar title, then asks
 * the presenter to load the storage info.
 */
package com.minonia.android.features.storage.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import androidx.appcompat.app.ActionBar
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.DialogClickListener
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.minonia.syncdrive.btcloud.R
import app.font.FontNames
import javax.inject.Inject
import app.storage2.StorageManagementPresenter as StorageManagementPresentable
import app.storage.usage.StorageUsageFragment
import app.storage.usage.StorageWebContract
import app.storage.usage.UpdateStorageWebFragment

/**
 * The equivalent view layer in a MVP Pattern.
 *
 * Handles the creating the views, displaying user actions and helping in
 * communicating with the [StorageManagementPresentable]
 */
class StorageManagementActivity : BaseActivity(), StorageWebContract {

    @Inject
    lateinit var storageManagementPresentable: StorageManagementPresentable

    @Inject
    lateinit var fontNames: FontNames

    @Inject
    lateinit var placeholderHelper: ApplicationLabelFormatter

    /**
     * Adds the usage fragment only when the container is empty, so repeated calls or fragments
     * restored after recreation don't stack duplicates; it is not put on the back stack, so it
     * stays the base screen.
     */
    override fun showStorageFragment() {
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            val storageUsageFragment = StorageUsageFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(android.R.id.content, storageUsageFragment, null)
            transaction.commit()
        }
    }

    /**
     * With an upgrade fragment on the back stack, the presenter is asked for usage again before
     * the pop so the base screen can refresh; at the base screen a task-root activity first opens
     * settings, then finishes.
     */
    override fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            storageManagementPresentable.requestUsage()
            super.onBackPressed()
        } else {
            if (isTaskRoot) {
                mActivityLauncher.launchSettings(this)
            }
            finish()
        }
    }

    override fun showListFailDialog() {
        // Skips the dialog once the activity is destroyed, since it could not be shown on it.
        if (!isDestroyed) {
            val message = placeholderHelper
                .getFormattedString(R.string.warning_list_fail_head)
            val dialog = dialogFactory.createSimpleAlertDialog(this, getString(R.string.warning), message,
                    DialogClickListener(this))

            dialogFactory.postShow(dialog.ownerActivity, dialog)
        }
    }

    override fun showUpgradeFragment(updateStorageUrl: String) {
        // Does nothing unless a base fragment exists; the URL travels in the arguments under
        // "upgradeUrl", and the back-stack entry lets navigateBack pop this fragment.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) {
            val updateStorageWebFragment = UpdateStorageWebFragment()
            val args = Bundle()
            args.putString("upgradeUrl", updateStorageUrl)
            updateStorageWebFragment.arguments = args
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(android.R.id.content, updateStorageWebFragment, null)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    /**
     * The hardware back key shares the same logic as the home button.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d("StorageManagementActivity", "onCreate()")

        // When exited is set, returns right after base setup, skipping the action bar and the load
        // request.
        if (exited) {
            return
        }

        val actionBar: ActionBar? = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.run {
                setHomeActionContentDescription(R.string.back)
                setHomeAsUpIndicator(R.drawable.norvinia_asset_empty)
            }
            val title = SpannableString(resources.getString(R.string.screen_title_upgrade))
            val titleLength = title.length
            // The span covers the whole title, e.g. 0 to 7 for a seven-character title; exclusive
            // ends leave text inserted at either edge unstyled.
            val customTypefaceSpan = mCustomTypefaceSpan.apply {
                loadTypeface(fontNames.primaryFont())
            }
            title.setSpan(customTypefaceSpan, 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            actionBar.title = title
        }
        storageManagementPresentable.loadStorageInfoView2()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (android.R.id.home == item.itemId) {
            navigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }
}
