/*
 * Supplies profile screen navigation by wrapping the activity's support fragment manager in a
 * FragmentAdder bound to the profile fragment container.
 */
package app.injection2

import app.fragments.BundleCallback
import app.fragments.FragmentAdder
import com.minonia.android.features.userprofile.view.ProfileManagementActivity
import com.minonia.syncdrive.btcloud.R

class ProfileUiModule {

    fun createProfileNavigator(activity: ProfileManagementActivity): BundleCallback {
        val fragmentManager = activity.supportFragmentManager
        return FragmentAdder(R.id.profileFragmentContainer, fragmentManager)
    }
}
