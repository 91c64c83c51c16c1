/*
 * Defines what a user profile screen offers its caller: the entered first and last names, view
 * setup, filling views from UserProfileData, a confirmation dialog with a cancel listener, dialog
 * creation and access to the hosting activity.
 */
package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import userprofile.UserProfileData

interface UserProfileView {

    val firstNameText: String
    val lastNameText: String

    fun setupEnrollText(view: View)
    fun getActivity(): FragmentActivity?
    fun requireActivity(): FragmentActivity

    fun populateProfile(userProfileDataModel: UserProfileData)
    fun showConfirmDialog(title: String, message: String, cancelListener: DialogInterface.OnClickListener)
    fun onContinue()
    fun createDialog(): Dialog?
    fun getHostActivity(): FragmentActivity?
    fun setupViews(rootView: View)
}
