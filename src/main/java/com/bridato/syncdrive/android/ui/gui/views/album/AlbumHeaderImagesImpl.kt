/*
 * Switches an album header view between one single image and a group of four images. The single
 * image and the container are looked up at construction. The four group images are looked up
 * lazily on the first showMultipleImages and then reused. Each show method hides the other layout
 * with INVISIBLE, so it keeps its space, and returns the image views the caller should fill.
 */
package com.bridato.syncdrive.android.ui.gui.views.album

import android.view.ViewGroup
import android.widget.ImageView
import com.minonia.syncdrive.btcloud.R
import app.tagging.api.AlbumHeaderImages

class AlbumHeaderImagesImpl(
    private val view: android.view.View,
) : AlbumHeaderImages {
    private val singleImageView: ImageView = view.findViewById(R.id.albums_header_item_single_image)
    private val multipleImagesContainer: ViewGroup =
        view.findViewById(R.id.albums_header_item_multiple_images_container)
    /**
     * All four ids are searched only inside multipleImagesContainer, not in the whole view.
     */
    private val multipleImages: List<ImageView> by lazy {
        listOf(
            multipleImagesContainer.findViewById<ImageView>(R.id.albums_header_item_multiple_image_1),
            multipleImagesContainer.findViewById<ImageView>(R.id.albums_header_item_multiple_image_2),
            multipleImagesContainer.findViewById<ImageView>(R.id.albums_header_item_multiple_image_3),
            multipleImagesContainer.findViewById<ImageView>(R.id.albums_header_item_multiple_image_4),
        )
    }

    fun showMultipleImages(): List<ImageView> {
        singleImageView.visibility = android.view.View.INVISIBLE
        multipleImagesContainer.visibility = android.view.View.VISIBLE
        return multipleImages
    }

    fun showSingleImage(): ImageView {
        multipleImagesContainer.visibility = android.view.View.INVISIBLE
        singleImageView.visibility = android.view.View.VISIBLE
        return singleImageView
    }
}
