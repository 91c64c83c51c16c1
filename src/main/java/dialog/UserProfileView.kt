package dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import userprofile.UserProfileData

interface UserProfileView {

    val title: String
    val message: String

    fun bindView(rootView: View)
    /**
     * May return null, unlike requireActivity.
     */
    fun getActivity(): FragmentActivity?
    fun requireActivity(): FragmentActivity

    fun setPresenter(presenter: UserProfileData)
    /**
     * message and onClickListener may be null.
     */
    fun showConfirmDialog(title: String, message: String?, onClickListener: DialogInterface.OnClickListener?)
    fun dismissDialog()
    fun getDialog(): Dialog
    fun getHostActivity(): FragmentActivity
    fun setupViews(rootView: View)
}
