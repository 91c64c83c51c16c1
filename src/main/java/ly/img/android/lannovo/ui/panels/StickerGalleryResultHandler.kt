/*
 * Handles the result of picking an image from the gallery. An OK result with an image URI becomes
 * a new sticker asset. The asset is registered in AssetConfig and added to a personal sticker
 * category, which is created in, or replaced within, the UiConfigSticker list. Both configs come
 * from the panel's state handler, and a StickerAssetRunnable for the panel and asset is then
 * posted to the main thread. Non-image sources show a long toast, and non-OK results are ignored.
 */
package ly.img.android.lannovo.ui.panels

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.minonia.syncdrive.btcloud.R
import ly.img.android.SdkContext
import ly.img.android.SourceType
import ly.img.android.lannovo.backend.model.config.ImageStickerAsset
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.ui.activity.ActivityResultHelper
import ly.img.android.lannovo.ui.model.state.UiConfigSticker
import ly.img.android.lannovo.ui.panels.item.OptionItemBase
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem
import ly.img.android.lannovo.ui.panels.item.StickerItem
import ly.img.android.lannovo.ui.panels.item.UploadStickerItem
import ly.img.android.lannovo.utils.ThreadUtils

class StickerGalleryResultHandler(val stickerToolPanel: StickerToolPanel) : ActivityResultHelper.ActivityResultCallback {
    override fun onActivityResult(resultCode: Int, data: Intent) {
        val stickerToolPanel = stickerToolPanel
        if (resultCode == Activity.RESULT_OK) {
            val type = SourceType.detectTypeSafe(data.data)
            if (type === SourceType.IMAGE) {
                val newAsset = ImageStickerAsset.fromUri(data.data)
                val stateHandler = stickerToolPanel.stateHandler
                val config = stateHandler.getState(AssetConfig::class.java)
                config.addAsset(newAsset)
                val stickerConfig = stateHandler.getState(UiConfigSticker::class.java)
                val stickerItem: OptionItemBase = StickerItem(
                    newAsset.identifier,
                    "",
                    newAsset.imageSource
                )
                val personal =
                    stickerConfig.stickerLists.findById("brivatix_sticker_category_personal") as? StickerCategoryItem
                var list: ArrayList<OptionItemBase?>?
                var index = -1
                // The existing personal items are copied into a new list with the new sticker
                // appended at the end, so the replacement category holds old and new stickers.
                // Without a personal category, the list holds only the new sticker.
                list = if (personal == null) ArrayList<OptionItemBase?>(1) else ArrayList<OptionItemBase?>(personal.items)
                list.add(stickerItem)
                // Insert position: the existing personal category, or the first non-upload entry
                var i = 0
                // Example with a personal category, [upload, A, personal, B]: index becomes 2.
                // Without one, [upload, A, B]: the first non-upload entry matches, so index
                // becomes 1 and the new category lands right after the upload entry.
                for (categoryItem in stickerConfig.stickerLists) {
                    if (categoryItem !is UploadStickerItem) {
                        if (categoryItem.id == "brivatix_sticker_category_personal" || personal == null) {
                            index = i
                            break
                        }
                    }
                    i++
                }
                val customCategory = StickerCategoryItem(
                    "brivatix_sticker_category_personal",
                    R.string.lannovo_sticker_category_name_custom,
                    stickerItem.thumbnail, list
                )
                // Creating inserts at index and shifts later categories down. When the category
                // already exists, set swaps in the new object at its old position.
                if (personal == null) {
                    stickerConfig.stickerLists.add(index, customCategory)
                } else {
                    stickerConfig.stickerLists.set(index, customCategory)
                }
                ThreadUtils.runOnMainThread(StickerAssetRunnable(stickerToolPanel, newAsset))
            } else {
                Toast.makeText(
                    SdkContext.context,
                    R.string.brivatix_unknown_source_from_gallery, Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
