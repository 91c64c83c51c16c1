/*
 * Runnable that calls refresh on the panel's stickerList, read from the panel at run time.
 */
package ly.img.android.lannovo.ui.panels;

class StickerPanelRunnable implements Runnable {
    final StickerToolPanel stickerPanel;

    StickerPanelRunnable(StickerToolPanel stickerPanel) {
        this.stickerPanel = stickerPanel;
    }

    @Override
    public void run() {
        StickerToolPanel panel = stickerPanel;
        panel.stickerList.refresh();
    }
}
