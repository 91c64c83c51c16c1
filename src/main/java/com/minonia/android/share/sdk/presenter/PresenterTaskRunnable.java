/*
 * Runnable that carries a target and two int arguments and, when run, hands them to a static
 * method on the target's class. This lets either a ShareFilesPresenter or a StickerToolPanel use
 * the same Runnable type.
 */
package com.minonia.android.share.sdk.presenter;

import ly.img.android.lannovo.ui.panels.StickerToolPanel;

public final class PresenterTaskRunnable implements Runnable {
    // 0 updates the share presenter, 1 calls back into the sticker panel
    public final int kind;
    public final Object target;
    public final int firstArg;
    public final int secondArg;

    public PresenterTaskRunnable(ShareFilesPresenter shareFilesPresenter, int firstArg, int secondArg) {
        this.kind = 0;
        this.target = shareFilesPresenter;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public PresenterTaskRunnable(StickerToolPanel stickerToolPanel, int firstArg, int secondArg) {
        this.kind = 1;
        this.target = stickerToolPanel;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // The constructor that was used fixes kind, and this switch casts target to match; any
        // kind other than 0 takes the StickerToolPanel branch.
        switch (this.kind) {
            case 0:
                ShareFilesPresenter.updateProgressOnUiThread((ShareFilesPresenter) this.target, this.firstArg, this.secondArg);
                return;
            default:
                StickerToolPanel.g((StickerToolPanel) this.target, this.firstArg, this.secondArg);
                return;
        }
    }
}
