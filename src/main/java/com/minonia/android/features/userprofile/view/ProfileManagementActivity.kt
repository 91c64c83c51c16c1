/*
 * Hosts the profile management screen: onCreate sets the layout and lets the injected
 * ProfileActions handle the launch intent. onConfirm and onDismiss set up the action bar and pass
 * the shared bundle field to the injected BundleCallback. Because bundle is lateinit, it must be
 * assigned before either runs. onMessage and onBackPressed branch on the user_profile_view_action
 * extra that UserProfileUxServiceProvider puts in the launch intent.
 */
package com.minonia.android.features.userprofile.view

import android.content.Intent
import android.os.Bundle
import app.di.placeholder.Placeholder
import app.ui.callbacks.ViewCallbacks
import app.fragments.BundleCallback
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dialog.api.MessageListener
import javax.inject.Inject
import userprofile2.ProfileActions

class ProfileManagementActivity() : BaseActivity(), ViewCallbacks, HasAndroidInjector, MessageListener {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var profileNavigator: BundleCallback

    @Inject
    lateinit var profileManagementPresentable: ProfileActions


    @Inject
    lateinit var intentFactory: Placeholder

    lateinit var bundle: Bundle

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onConfirm() {
        setActionBarTitle(R.string.shared_folder)
        setHomeActionBar()
        enableNavigationDrawer(R.string.shared_folder)
        // The same bundle object is reused, so keys written here and in onDismiss accumulate if
        // both run; the view action is copied from the launch intent.
        bundle.run {
            putBoolean("create_profile", true)
            putString("user_profile_view_action", intent.getStringExtra("user_profile_view_action"))
            profileNavigator.accept(bundle)
        }
    }

    override fun onDismiss() {
        setActionBarTitle(R.string.edit_profile)
        supportActionBar?.run{
            show()
            setDisplayOptions(22)
            setHomeButtonEnabled(true)
        }
        bundle.run{
            putBoolean("edit_profile", true)
            profileNavigator.accept(this)
        }
    }

    override fun onMessage(userProfileViewAction: String) {
        profileManagementPresentable.onProfileNotification()
        // Notifies the presenter first. Add-to-family-share returns RESULT_OK to the caller that
        // started this screen for a result, family-share opens the next screen through the
        // presenter, and any other value does nothing more.
        when(userProfileViewAction) {
            "create_profile_from_add_to_family_share" -> {
                setResult(RESULT_OK)
                finish()
            }
            "create_profile_from_family_share" -> profileManagementPresentable.openObtaZo()
        }
    }

    override fun onBackPressed() {
        // Back on the only activity of the task would close the task, so a family-share launch
        // starts the main menu first.
        if (getIntent().getStringExtra("user_profile_view_action") == "create_profile_from_family_share" && isTaskRoot) {
            startActivity(Intent(this, MainMenuActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_management)
        // Runs after setContentView, so the layout is in place when the presenter handles the
        // intent.
        profileManagementPresentable.handleLaunchIntent()
    }

}
