package com.bridato.syncdrive.android.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.minonia.syncdrive.btcloud.R

/**
 * Utility to launch the Favorites picker screen.
 *
 * Resolves intent extras inherited from the parent picker (is_picker,
 * is_picker_for_get_content, is_picker_for_sharing) and delegates to either
 * [startActivity] or [Activity.startActivityForResult] depending on whether
 * the parent was a "get content" picker.
 */
object FavoritesPickerLauncher {

    /**
     * Builds the [Intent] for opening the Favorites picker.
     *
     * @param context [Context] used to construct the intent.
     * @param title Name passed to the started activity.
     * @param queryDto One of "GALLERY_FAVORITES" or any other string for music favorites.
     * @param fragmentItemType Fragment item type passed as an extra.
     * @return Pair of (intent, isGetContentMode) where isGetContentMode indicates
     *   whether the caller must use startActivityForResult.
     */
    @JvmStatic
    fun createFavoritesIntent(
        context: Context,
        title: String,
        queryDto: String,
        fragmentItemType: Byte
    ): Pair<Intent, Boolean> {
        // Picker flags are read only from a GridListViewPager or MusicViewPager; any other context
        // starts the screen with all three modes off, so it is not treated as a picker.
        val (isGetContentMode, isPickerMode, isPickerForSharingMode) = when (context) {
            is GridListViewPager -> Triple(
                context.isPickerForGetContent,
                context.isPicker,
                context.isPickerForSharing
            )
            is MusicViewPager -> Triple(
                context.isPickerForGetContentMode(),
                context.isPickerMode,
                context.isPickerForSharingMode()
            )
            else -> Triple(false, false, false)
        }
        // Only the exact string "GALLERY_FAVORITES" opens the gallery grid; every other value,
        // including an empty string, falls through to music favorites.
        val newIntent = if ("GALLERY_FAVORITES" == queryDto) {
            Intent(context, GridActivity::class.java).apply {
                // Gallery favorites use adapter view mode 2 and music favorites use mode 0; the
                // started activity receives this value as a Byte extra.
                putExtra("adapter_view_mode", 2.toByte())
                putExtra("options_menu_res_id", R.menu.gallery_favorites_options_menu)
            }
        } else {
            Intent(context, PickerSongsActivity::class.java).apply {
                putExtra("adapter_view_mode", 0.toByte())
                putExtra("options_menu_res_id", R.menu.music_favorites_options_menu)
            }
        }.apply {
            putExtra("is_picker_for_get_content", isGetContentMode)
            putExtra("is_picker", isPickerMode)
            putExtra("is_picker_for_sharing", isPickerForSharingMode)
            putExtra("name", title)
            putExtra("fragment_item_type", fragmentItemType)
            // queryDto is also forwarded as "adapter_type", so the started screen sees the same
            // selector that chose it.
            putExtra("adapter_type", queryDto)
            // Assigning flags replaces any flags set earlier rather than adding to them.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // The get-content flag is returned with the intent so the caller can choose how to start
        // it without reading the extra back.
        return Pair(newIntent, isGetContentMode)
    }

    /**
     * Starts the Favorites picker activity.
     *
     * @param activity The [Activity] from which to start the picker.
     * @param title Name passed to the started activity.
     * @param queryDto One of "GALLERY_FAVORITES" or any other string for music favorites.
     * @param fragmentItemType Fragment item type passed as an extra.
     */
    @JvmStatic
    fun launchFavoritesPicker(
        activity: Activity,
        title: String,
        queryDto: String,
        fragmentItemType: Byte
    ) {
        val (intent, isGetContentMode) = createFavoritesIntent(activity, title, queryDto, fragmentItemType)
        if (isGetContentMode) {
            // In get-content mode the picker must return a result to this activity, so it is
            // started for a result with request code 49379.
            activity.startActivityForResult(intent, 49379)
        } else {
            activity.startActivity(intent)
        }
    }
}
