/*
 * Shows a screen asking for one permission, driven by an injected PermissionsPresenter. onCreate
 * injects dependencies, binds the views, reads the requested action from the
 * "ActionRequestPermission" extra and initializes the presenter with it. The presenter then shapes
 * the screen through the PermissionsView callbacks: title, texts and icon, plus which buttons and
 * texts are visible. Button taps either close the screen, ask the presenter to check the
 * permission again, or open system settings. System permission results are forwarded to the
 * presenter, which decides what happens next.
 */
package com.bridato.syncdrive.android.ui.permission.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import permissions.PermissionsView
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import dagger.android.AndroidInjection
import javax.inject.Inject
import permissions.PermissionsPresenter

class SinglePermissionActivity : AppCompatActivity(), View.OnClickListener, PermissionsView {
    /**
     * The view fields are lateinit and bound in onCreate, so a view callback arriving before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var goToCloud: Button
    private lateinit var grantPermission: Button
    private lateinit var goToSettings: Button
    @Inject lateinit var placeholderHelper: ApplicationLabelFormatter
    @Inject lateinit var permissionsPresenter: PermissionsPresenter
    @Inject lateinit var activityLauncher: ActivityLauncher
    private lateinit var permissionRequestText: TextView
    private lateinit var permissionSettingsText: TextView
    private lateinit var permissionIcon: ImageView
    private lateinit var permissionActionName: String
    /**
     * Replaces the action bar content with a custom layout whose root view must be a TextView,
     * because the title is written through a cast.
     */
    override fun setActionBar(screenTitle: Int, requestText: Int, settingsText: Int, iconResource : Int) {
        val titleDisplay = resources.getString(screenTitle)
        supportActionBar?.run {
            setIcon(com.minonia.syncdrive.btcloud.R.drawable.norvinia_asset_empty)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setCustomView(com.minonia.syncdrive.btcloud.R.layout.action_bar_custom_layout)
            (customView as TextView).text = titleDisplay
        }
        permissionIcon.setImageResource(iconResource)
        permissionRequestText.apply {
            // Both texts go through placeholderHelper, so placeholders in the string resources are
            // filled in before display.
            text = placeholderHelper.getFormattedString(requestText)
        }
        permissionSettingsText.apply {
            text = placeholderHelper.getFormattedString(settingsText)
        }
    }

    /**
     * Returns the intent that started this activity, not a new one.
     */
    override fun createLaunchIntent(): Intent {
        return intent
    }

    /**
     * Despite its name, this only shows or hides the settings explanation text; GONE also removes
     * it from the layout.
     */
    override fun setSwipeEnabled(value: Boolean) {
       if (value) {
          permissionSettingsText.visibility = View.VISIBLE
       } else {
         permissionSettingsText.visibility = View.GONE
        }
    }

    /**
     * Controls only the go-to-settings button's visibility.
     */
    override fun setToolbarVisible(value: Boolean) {
        if (value) {
            goToSettings.visibility = View.VISIBLE
        } else {
            goToSettings.visibility = View.GONE
        }
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * Controls only the grant-permission button's visibility.
     */
    override fun setBackEnabled(value: Boolean) {
        if (value) {
            grantPermission.visibility = View.VISIBLE
        } else {
            grantPermission.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.minonia.syncdrive.btcloud.R.id.go_to_cloud -> {
                finish()
            }
            com.minonia.syncdrive.btcloud.R.id.grant_permission -> {
                permissionsPresenter.checkPermission()
            }
            com.minonia.syncdrive.btcloud.R.id.go_to_settings -> {
                // The activity finishes right after starting settings, so returning from settings
                // does not resume this screen.
                activityLauncher.launchSettingsWithPackageUri(this)
                finish()
            }
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the layout setup below, because the presenter and formatter
        // fields are used from here on.
        AndroidInjection.inject(this)
        setContentView(com.minonia.syncdrive.btcloud.R.layout.single_permission)
        goToCloud = findViewById(com.minonia.syncdrive.btcloud.R.id.go_to_cloud)
        grantPermission = findViewById(com.minonia.syncdrive.btcloud.R.id.grant_permission)
        goToSettings = findViewById(com.minonia.syncdrive.btcloud.R.id.go_to_settings)
        permissionRequestText = findViewById(com.minonia.syncdrive.btcloud.R.id.permissionRequestText)
        permissionSettingsText = findViewById(com.minonia.syncdrive.btcloud.R.id.settings_permission_text)
        permissionIcon = findViewById(com.minonia.syncdrive.btcloud.R.id.permission_icon)
        // A missing extra or a null intent turns into an empty action name, which is still passed
        // to the presenter.
        permissionActionName = intent?.getStringExtra("ActionRequestPermission") ?: ""
        permissionsPresenter.initialize(permissionActionName)
        goToCloud.setOnClickListener(this)
        grantPermission.setOnClickListener(this)
        goToSettings.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The check runs every time the screen becomes visible, so a permission changed while it
        // was stopped is picked up.
        permissionsPresenter.checkPermission()
    }

    /**
     * Exposes this activity to the presenter, for calls that need an Activity.
     */
    override fun getActivity(): Activity {
        return this
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results go to the presenter unchanged, with the same request code it used.
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
