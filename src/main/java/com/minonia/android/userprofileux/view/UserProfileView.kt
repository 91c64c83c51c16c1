/*
 * Fragment with a first-name and last-name form that runs in edit or create mode, as its arguments
 * choose in onViewCreated. In edit mode it asks the injected presenter to fetch the profile,
 * passing callbacks that lead to showProfile and updateProfileId. In create mode it shows
 * enrolment text and an empty profile image. The options menu shows Save only when editing and
 * Continue only when creating. Each button is enabled by a flag, and a press validates the names
 * before the trimmed names go to the presenter. Progress and message dialogs come from the
 * injected UserProfileUxConfigurable and share the dialog field.
 */
package com.minonia.android.userprofileux.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.minonia.android.userprofileux.customview.CircleImageView
import com.minonia.android.userprofileux.customview.ProfileImageParams
import userprofile.UserProfileData
import com.minonia.android.userprofilesdk.presenter.UserProfilePresentable
import com.minonia.android.userprofilesdk.contract.ProfileViewContract
import com.minonia.android.userprofileux.interfaces.OnUserProfileActionListener
import com.minonia.android.userprofileux.interfaces.UserProfileUxConfigurable
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

/**
 *
 *A UserProfileView class is a main Profile creation UI that handles the view of user information for create or edit profile,
 * it also handles the UI when profile completed and success or error messages.
 *
 */
class UserProfileView : BaseProfileFragment(), ProfileViewContract {

    /**
     * Read from the arguments and later handed to the host's listener in notifyActionListener.
     */
    private lateinit var userProfileViewAction: String

    lateinit var profileImage : CircleImageView

    private lateinit var profileText : TextView

    lateinit var firstName : EditText

    lateinit var lastName : EditText

    lateinit var errorText : TextView

    /**
     * Stays empty until showProfile copies the loaded profile's id; updateProfile sends it with
     * the names.
     */
    private var userId : String = ""

    /**
     * The continueEnabled and saveEnabled flags are read only in onPrepareOptionsMenu. A change
     * reaches the menu only after the menu is invalidated.
     */
    private var continueEnabled : Boolean = false

    private var saveEnabled : Boolean = false

    private var createProfile : Boolean = false

    private var editProfile : Boolean = false

    @Inject
    lateinit var userProfilePresentable : UserProfilePresentable

    @Inject
    lateinit var userProfileUxConfigurable : UserProfileUxConfigurable

    /**
     * Set by showProgressDialog and closed later by dismissProgressDialog and showDialog.
     */
    @VisibleForTesting
    lateinit var dialog : Dialog

    companion object {
        const val INPUT_NAME_JAVA = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.profile_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, both modes stay false and no views are bound.
        arguments?.let {
            it.getString("user_profile_view_action")?.let { userProfileViewAction = it}
            createProfile = it.getBoolean("create_profile", false)
            editProfile = it.getBoolean("edit_profile", false)
        }
        // Edit mode is checked first, so it wins if both flags are set.
        if (editProfile) {
            bindViews(view)
            userProfilePresentable.fetchProfile({ profile -> showProfile(profile)},
                    { profileId -> updateProfileId(profileId)})
        } else if (createProfile) {
            bindViews(view)
            profileText = view.findViewById<TextView>(R.id.id_profile_enroll_text)!!
            profileText.setText(R.string.create_profile_enroll_info)

            val profileImageParams = ProfileImageParams()
            // Inside apply, firstName and lastName refer to the params object, not to the
            // fragment's EditText fields.
            profileImageParams.apply {
                mStrokeWidth = 42.0f
                firstName = ""
                lastName = ""
            }
            profileImage.initialize(profileImageParams)
        }
    }

    fun bindViews(view: View) {
        // Needed so that the menu callbacks below are called for this fragment.
        setHasOptionsMenu(true)
        profileImage = view.findViewById(R.id.id_profile_image)
        firstName = view.findViewById(R.id.id_first_name_edit)
        lastName = view.findViewById(R.id.id_last_name_edit)

        errorText = view.findViewById(R.id.error_text)
        // Each field gets its own watcher that refers back to this fragment.
        firstName.addTextChangedListener(NameTextWatcher(this))
        lastName.addTextChangedListener(NameTextWatcher(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.prifile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            // Because of &&, validateNames (and its error display) runs only for the Save or
            // Continue item. It returns true when the error is showing, so the presenter is called
            // only for valid names.
            if (it.itemId == R.id.id_menu_save && !validateNames()) {
                val fn = firstName.text.toString().trim()
                val ln = lastName.text.toString().trim()
                userProfilePresentable.updateProfile(fn,ln,userId)
            } else if (it.itemId == R.id.id_menu_continue && !validateNames()) {
                val fn = firstName.text.toString().trim()
                val ln = lastName.text.toString().trim()
                userProfilePresentable.createProfile(fn,ln)
            }
        }

        // The keyboard is hidden after any menu item, not only Save or Continue.
        val view = this.requireActivity()
        val imm = view.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var currentFocusedView = view.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it.
        if (currentFocusedView == null) {
            currentFocusedView = View(view)
        }
        imm?.let {
            it.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
       // For example, in edit mode with saveEnabled false, Save is visible but disabled and
       // Continue is hidden.
       menu?.let {
           val saveItem = menu.findItem(R.id.id_menu_save)
           saveItem?.let { item ->
               setMenuItem(item,editProfile,saveEnabled)
           }
       }

        menu?.let {
            val continueItem = menu.findItem(R.id.id_menu_continue)
            continueItem?.let { item ->
                setMenuItem(item,createProfile,continueEnabled)
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    /*
     * Enables/disables and shows/hides a menu item
     */
    private fun setMenuItem(menuItem: MenuItem, show: Boolean, enabled: Boolean) {
        menuItem.isVisible = show
        menuItem.isEnabled = enabled
    }

    fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
    }

    fun setContinueEnabled(enabled: Boolean) {
        continueEnabled = enabled
    }

    /**
     * Disables Save and rebuilds the menu before forwarding the id, so Save stays off until
     * something sets the flag again.
     */
    fun updateProfileId(profileId : Long?) {
        saveEnabled = false
        activity?.invalidateOptionsMenu()
        userProfilePresentable.updateProfileId(profileId)
    }

    /**
     * True only when both names contain something other than whitespace; the last name is not read
     * if the first is blank.
     */
    fun hasNames(): Boolean {
        val fn = firstName.text.toString()
        if (fn.trim().isNotEmpty()) {
            val ln = lastName.text.toString()
            return ln.trim().isNotEmpty()
        }
        return false
    }

    fun isEditProfile(): Boolean {
        return editProfile
    }

    fun isCreateProfile(): Boolean {
        return createProfile
    }

    /**
     * The host activity must implement OnUserProfileActionListener, and the action argument must
     * have been set, or this throws.
     */
    override fun notifyActionListener() {
        (activity as OnUserProfileActionListener).onAction(userProfileViewAction)
    }

    /**
     * Blank fields are not checked. A non-blank field must match INPUT_NAME_JAVA in full,
     * untrimmed. The last name is checked only if the first passed. Returns true when the error
     * text is shown.
     */
    fun validateNames(): Boolean {
        var error : Boolean = false
        val r = INPUT_NAME_JAVA.toRegex()
        val fn = firstName.text.toString()
        if (fn.trim().isNotEmpty()) {
            error = !(r.matches(firstName.text.toString()))
        }
        if (!error) {
            val ln = lastName.text.toString()
            if (ln.trim().isNotEmpty()) {
                error = !(r.matches(lastName.text.toString()))
            }
        }
        if (error) {
            errorText.visibility = View.VISIBLE
        } else {
            errorText.visibility = View.GONE
        }
        return errorText.isShown
    }

    /**
     * Inside apply, it still means the profile, because apply binds the params as this. The dialog
     * is dismissed and Save is reset even when the profile is null.
     */
    fun showProfile(profile : UserProfileData?) {
        profile?.let {
            firstName.setText(it.firstName)
            lastName.setText(it.lastName)
            val profileImageParams = ProfileImageParams()
            profileImageParams.apply {
                mStrokeWidth = 42.0f
                firstName = it.firstName
                lastName = it.lastName
            }
            profileImage.initialize(profileImageParams)
            userId = it.userId
        }
        dismissProgressDialog()
        saveEnabled = false
        activity?.invalidateOptionsMenu()
    }

    override fun showProgressDialog() {
        // The result is kept so that later calls can close this same dialog.
        dialog = userProfileUxConfigurable.showProgress(requireActivity(), true, "", null)
        dialog.show()
    }

    override fun dismissProgressDialog() {
        activity?.let {
            // Posted to the UI thread, so it can be called from any thread; it does nothing once
            // the fragment is detached.
            it.runOnUiThread {
                dialog.dismiss()
            }
        }
    }

    override fun showDialog(title: String, message: String) {
        activity?.let {
            it.runOnUiThread {
                // Closes the progress dialog first. Pressing OK in the message then finishes the
                // activity.
                dialog.dismiss()
                val listener = createFinishListener(requireActivity())
                userProfileUxConfigurable.run {
                    showMessage(requireContext(), title, message, getString(R.string.ok), listener)
                }
            }
        }
    }

    /**
     * A separate method so that a test can supply its own listener.
     */
    @VisibleForTesting
    fun createFinishListener(activity: Activity): DialogInterface.OnClickListener {
        return FinishOnClickListener(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
