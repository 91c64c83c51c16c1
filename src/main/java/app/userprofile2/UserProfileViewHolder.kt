/*
 * Holds one profile row and looks up its CircleImageView once, at construction, so that binding
 * can reuse it through getAvatarImage.
 */
package app.userprofile2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.minonia.android.userprofileux.customview.CircleImageView
import com.minonia.syncdrive.btcloud.R

class UserProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val avatarImage: CircleImageView = view.findViewById(R.id.id_avatar_image)

    fun getAvatarImage(): CircleImageView {
        return avatarImage
    }
}
