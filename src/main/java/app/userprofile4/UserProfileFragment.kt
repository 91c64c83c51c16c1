/*
 * Shows a profile form with first and last name fields and an image, and forwards menu actions to
 * an injected presenter. The presenter drives the screen back through the UserProfileView methods.
 * Setup starts in onViewCreated, where arguments and the view go to the presenter. The name fields
 * and image are lateinit and assigned only in setupViews. That method must run before the name
 * getters, populateProfile or setupEnrollText are used. Otherwise those calls throw.
 */
package app.userprofile4

import android.content.DialogInterface
import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.minonia.android.userprofilesdk.presenter.UserProfilePresenterContract
import com.minonia.android.userprofileux.customview.CircleImageView
import dialog.api.DialogFactory
import dialog.api.MessageListener as OnUserProfileActionListener
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject
import app.ui.keyboard.KeyboardHelper
import userprofile.UserProfileData
import dialog.UserProfileView

class UserProfileFragment : InjectableFragment(), UserProfileView {

//region fields
    @Inject internal lateinit var userProfilePresentable: UserProfilePresenterContract
    @Inject lateinit var userProfileUxConfigurable: DialogFactory
    @Inject lateinit var keyboardHelper: KeyboardHelper
    /**
     * Set from the loaded profile in populateProfile and sent with a save. It stays empty if no
     * profile was populated.
     */
    private var profileHashCode: String = ""

    lateinit var firstName: EditText

    lateinit var lastName: EditText

    lateinit var profileImage: CircleImageView
//endregion

//region Getters

    override val lastNameText: String get() = lastName.text.toString()
    override val firstNameText: String get() = firstName.text.toString()

    /**
     * The host activity must implement the message listener; otherwise the cast throws.
     */
    override fun onContinue() {
        (activity as OnUserProfileActionListener)
                .onMessage(userProfilePresentable.userProfileViewAction)
    }
//endregion

    override fun showConfirmDialog(title: String, message: String, cancelListener: DialogInterface.OnClickListener) {
        userProfileUxConfigurable.showDialog(requireContext(), title, message, getString(R.string.ok), cancelListener)
    }

    override fun createDialog(): Dialog? {
        return userProfileUxConfigurable.createDialog((requireActivity()), true, "", null)
    }

//region Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_view, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.prifile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save or continue reaches the presenter only when validateNames returns false. Names are
        // trimmed before they are passed.
        if (!userProfilePresentable.validateNames()) {
            when {
                item.itemId == R.id.id_menu_save -> userProfilePresentable.submitNewProfile(firstNameText.trim(), lastNameText.trim(),
                        profileHashCode)
                item.itemId == R.id.id_menu_continue -> userProfilePresentable.saveProfile(firstNameText.trim(), lastNameText.trim())
            }
        }
        // The keyboard is hidden after any menu item. If nothing has focus, a new View built on
        // the activity stands in for the focused view.
        val v = requireActivity().let { it.currentFocus ?: View(it) }
        keyboardHelper.hideKeyboard(v, 0)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Save is shown only while editing and continue only while creating. Each is enabled by its
     * own presenter flag. A menu item that is not found is skipped.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.id_menu_save)
        if (null != item) {
            item.isVisible = userProfilePresentable.isEditProfile
            item.isEnabled = userProfilePresentable.isProfileDirty
        }
        val item1 = menu.findItem(R.id.id_menu_continue)
        if (null != item1) {
            item1.isVisible = userProfilePresentable.isCreateProfile
            item1.isEnabled = userProfilePresentable.isSubmitEnabled
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the view exists, so the presenter receives the inflated layout together
        // with the fragment arguments.
        userProfilePresentable.setup(arguments, view)
    }

    override fun setupEnrollText(view: View) {
        val enrollText = view.findViewById<TextView>(R.id.id_profile_enroll_text)
        // The !! throws if the layout has no enroll text view. The image gets a profile request
        // built from empty names.
        enrollText!!.setText(R.string.create_profile_enroll_info)
        profileImage.setUserProfile(userProfilePresentable.buildProfileRequest("", ""))
    }

    override fun populateProfile(userProfileDataModel: UserProfileData) {
        firstName.setText(userProfileDataModel.getProfileFirstName())
        lastName.setText(userProfileDataModel.getProfileLastName())
        profileImage.setUserProfile(userProfilePresentable.buildProfileRequest(
                userProfileDataModel.getProfileFirstName(),
                userProfileDataModel.getProfileLastName()))
        // The hash is kept so that a later save from the menu can send it with the edited names.
        profileHashCode = userProfileDataModel.getProfileHashCode()
    }

    override fun getHostActivity(): FragmentActivity? {
        return activity
    }

    override fun setupViews(view: View) {
        // Without this, the framework would not call the options menu callbacks for this fragment.
        setHasOptionsMenu(true)
        profileImage = view.findViewById(R.id.id_profile_image)
        firstName = view.findViewById(R.id.id_first_name_edit)
        lastName = view.findViewById(R.id.id_last_name_edit)
        userProfilePresentable.setErrorText(view.findViewById(R.id.error_text))
        // Both fields share the presenter's single watcher, so edits to either name reach the same
        // handler.
        firstName.addTextChangedListener(userProfilePresentable.textWatcher)
        lastName.addTextChangedListener(userProfilePresentable.textWatcher)
    }
//endregion
}
