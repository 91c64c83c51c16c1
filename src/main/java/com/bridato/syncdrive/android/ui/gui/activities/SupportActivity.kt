/*
 * Support screen activity that shows one fragment, supplied by an injected provider, inside the
 * shared all-files layout, with the support title and drawer entry selected. Its refresh and view
 * setup hooks do nothing.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import com.bridato.syncdrive.android.model.Constants.AuthResponseStage
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import javax.inject.Provider
import androidx.fragment.app.Fragment

class SupportActivity : AbstractLauncherActivity() {


    override fun getActionTag(): String {
        return intentActivityManager.actionSupport
    }

    @SuppressLint("FieldSiteTargetOnQualifierAnnotation")
    @field:[Inject]
    lateinit var fragmentScreenProvider: Provider<Fragment>

    override fun refreshViews(forceRefresh: Boolean) {

    }

    override fun setUpViews(flowType: AuthResponseStage?, forceRefresh: Boolean) {
    }


    @SuppressLint("MissingSuperCall")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_files_activity)
        setActionBarTitle(R.string.home_btn_support)
        enableNavigationDrawer(R.string.home_btn_support)
        // A fragment already in the container means the activity was recreated and the framework
        // restored that fragment, so the provider is asked only on the first creation.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val supportFragment = fragmentScreenProvider.get()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, supportFragment)
            transaction.commit()
        }
    }
}
