/*
 * Sets spoken content descriptions on menu items, on Oreo and later only, either from a fixed
 * mapping of item ids to string resources or from text the caller supplies.
 */
package app.accessibility

import android.content.res.Resources
import android.view.MenuItem
import app.lazy.BuildVersionChecker
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R

class MenuContentDescriber(private val resources: Resources, private val log: Logger, private val build: BuildVersionChecker) {

    fun applyContentDescription(menuItem: MenuItem?) {
        // A null item does nothing; ids outside the mapping are logged and end the whole call,
        // because return here leaves applyContentDescription from the inlined apply block.
        menuItem?.apply {
            if (build.isAtLeastOreo()) {
                val stringResource = when (itemId) {
                    R.id.save, R.id.context_download -> R.string.context_menu_download
                    R.id.context_share -> R.string.context_menu_share
                    R.id.context_edit_photo -> R.string.edit_photo
                    R.id.context_collage -> R.string.create_collage
                    R.id.context_play_puzzle -> R.string.context_play_puzzle
                    R.id.context_favorite -> R.string.favorite
                    else -> {
                        log.e("d", "Menu Item Id : %d not found", itemId)
                        return
                    }
                }
                // Stays empty if the resource lookup fails, and the empty check below then leaves
                // the item's existing description untouched.
                var contentDescription = ""
                try {
                    contentDescription = resources.getString(stringResource)
                } catch (e: Resources.NotFoundException) {
                    log.e("d", "get content description error: %s", e)
                }
                if (contentDescription.isNotEmpty()) {
                    setContentDescription(contentDescription)
                }
            }
        }
    }

    fun setCustomDescription(item: MenuItem, contentDescription: String) {
        if (build.isAtLeastOreo()) {
            item.contentDescription = contentDescription
        }
    }
}
