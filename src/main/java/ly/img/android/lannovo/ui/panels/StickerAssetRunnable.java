/*
 * Main-thread task that holds a sticker panel and an asset, both fixed at construction, and
 * applies that asset to the panel when run.
 */
package ly.img.android.lannovo.ui.panels;

import ly.img.android.lannovo.backend.model.config.ImageStickerAsset;
import ly.img.android.lannovo.utils.ThreadUtils;

class StickerAssetRunnable extends ThreadUtils.MainThreadTask {
    final StickerToolPanel stickerPanel;
    final ImageStickerAsset asset;

    StickerAssetRunnable(StickerToolPanel stickerPanel, ImageStickerAsset asset) {
        this.stickerPanel = stickerPanel;
        this.asset = asset;
    }

    public void run() {
        stickerPanel.applyStickerAsset(asset);
    }
}
