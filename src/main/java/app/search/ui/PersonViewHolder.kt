/*
 * Adds a person image to the base holder, whose click listeners cover the whole row.
 */
package app.search.ui

import android.view.View
import android.widget.ImageView
import com.minonia.syncdrive.btcloud.R

class PersonViewHolder(
    rootView: View
) : BaseViewHolder(rootView) {

    val image: ImageView = rootView.findViewById<ImageView>(R.id.search_ui_person_list_item_image_view)!!

}
