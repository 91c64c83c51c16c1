/*
 * Wraps one deferred call in a Runnable so it can be posted and run later. The constructor used
 * picks a kind code from 0 to 3, and the AccountHeaderFragment constructor takes the int first,
 * unlike the others. run switches on that code and casts target to the matching type; each
 * constructor pairs its code with its own target type, so the cast holds.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import com.minonia.android.share.sdk.presenter.ShareFilesPresenter;

import ly.img.android.lannovo.ui.panels.StickerToolPanel;

public final class DeferredCallRunnable implements Runnable {

  public final int kind;
  public final Object target;
  public final int value;

  public DeferredCallRunnable(int value, AccountHeaderFragment target) {
    kind = 0;
    this.value = value;
    this.target = target;
  }

  public DeferredCallRunnable(DataViewFragment target, int value) {
    kind = 1;
    this.target = target;
    this.value = value;
  }

  public DeferredCallRunnable(ShareFilesPresenter target, int value) {
    kind = 2;
    this.target = target;
    this.value = value;
  }

  public DeferredCallRunnable(StickerToolPanel target, int value) {
    kind = 3;
    this.target = target;
    this.value = value;
  }

  // Runs the deferred call selected by the constructor used.
  @Override
  public final void run() {
        switch (kind) {
        case 0:
          AccountHeaderFragment.updateHeader(value, (AccountHeaderFragment)target);
          return;
        case 1:
          ((DataViewFragment)target).scrollToPosition(value, false);
          return;
        case 2:
          ShareFilesPresenter.handleSelection((ShareFilesPresenter)target, value);
          return;
        // Code 3 is handled by the default branch, so the StickerToolPanel call runs for any kind
        // other than 0, 1 or 2.
        default:
          StickerToolPanel.h((StickerToolPanel)target, value);
          return;
    }
  }
}
