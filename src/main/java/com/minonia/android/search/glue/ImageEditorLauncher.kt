/*
 * Wraps a photo-edit launcher behind a feature check: callers ask isImageEditorEnabled, start
 * editing with openImageEditor, then route the activity result back through
 * handleImageEditorResult with the same request code.
 */
package com.minonia.android.search.glue

import android.app.Activity
import android.content.Intent
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher
import app.config4.FeatureManager
import javax.inject.Provider

class ImageEditorLauncher(
    private val imageEditorHelper: PhotoEditLauncher,
    private val featureManagerProvider: Provider<FeatureManager>,
) {

    /**
     * Fetches the feature manager from the provider at every call rather than holding one.
     */
    fun isImageEditorEnabled(): Boolean = featureManagerProvider.get().isEditPhotoEnabled()

    fun openImageEditor(activity: Activity, descriptionItem: DescriptionItem, requestCode: Int) {
        // A new empty mutable map goes in as the options argument.
        imageEditorHelper.editPhoto(activity, descriptionItem, mutableMapOf(), requestCode)
    }

    fun handleImageEditorResult(
        activity: Activity,
        resultCode: Int,
        requestCode: Int,
        result: Intent,
    ) {
        imageEditorHelper.handleActivityResult(activity, resultCode, requestCode, result)
    }
}
