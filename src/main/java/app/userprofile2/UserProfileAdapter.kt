/*
 * Lists user profiles as avatar views and tracks one selected profile by its lcid. A click toggles
 * the selection through onProfileClicked, passes the lcid and full name to the listener and
 * redraws every row. onBindViewHolder then colors each row's text black or gray from selectedLcid
 * and selectionLocked. setUserProfiles does not notify the adapter, so a new list appears only
 * after a later refresh.
 */
package app.userprofile2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.userprofile3.ProfileDisplayModel
import com.minonia.syncdrive.btcloud.R
import userprofile.UserProfileData

class UserProfileAdapter(
    private val layoutInflater: LayoutInflater,
    private val listener: (String, String) -> Unit,
    private var selectedLcid: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectionLocked: Boolean = false
    private var userProfiles : List<UserProfileData> = listOf()

    private fun onProfileClicked(lcid: String, profile: UserProfileData, view: View) {
        if (!selectionLocked) {
            // Clicking the selected profile again clears the selection, and the listener is called
            // with that lcid in both cases; while locked, clicks change nothing.
            selectedLcid = if (selectedLcid != lcid) lcid else null
            listener.invoke(lcid, "${profile.getProfileFirstName()} ${profile.getProfileLastName()}")
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return userProfiles.size
    }

    fun setUserProfiles(userProfileList: List<UserProfileData>) {
        userProfiles = userProfileList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val columnViewHolder = holder as UserProfileViewHolder
        val profile: UserProfileData = userProfiles[position]
        profile?.let {
            val currentLcid = profile.geUserLcid()
            val avatarImage = columnViewHolder.getAvatarImage()
            val firstPart = profile.getProfileFirstName()
            val surnamePart = profile.getProfileLastName()
            val displayModel = ProfileDisplayModel()
            displayModel.firstName = firstPart
            displayModel.lastName = surnamePart
            // Example: with no selection, every row is black unless locked. With selection "a",
            // row "a" is black (gray if locked) and all other rows are gray.
            selectedLcid?.let {
                if (currentLcid == it) {
                    displayModel.textColor = if (selectionLocked) Color.GRAY else Color.BLACK
                } else {
                    displayModel.textColor = Color.GRAY
                }
            } ?: run {
                displayModel.textColor = if (selectionLocked) Color.GRAY else Color.BLACK
            }
            avatarImage.setUserProfile(displayModel)
            // Set again on each bind, replacing the listener left from the view's previous
            // position, so a click uses this row's lcid.
            columnViewHolder.getAvatarImage().setOnClickListener {
                onProfileClicked(currentLcid, profile, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = layoutInflater.inflate(R.layout.user_profile_initials, parent, false)
        return UserProfileViewHolder(inflate)
    }

    fun setSelectionLocked(locked: Boolean) {
        selectionLocked = locked
        notifyDataSetChanged()
    }
}
