/*
 * Forwards a click to one of three static SwiperControl callbacks, chosen by the action code fixed
 * at construction.
 */
package app.whatsnew2;

import android.view.View;

import com.minonia.android.whatsnew.views.SwiperControl;

public final class SwiperClickListener implements View.OnClickListener {

  public SwiperClickListener(SwiperControl swiperControl, int action) {

    this.action = action;
    this.swiperControl = swiperControl;
  }

  public final int action;

  public final SwiperControl swiperControl;

  @Override
  public final void onClick(View view) {
    // Action 0 calls notifyDone and 1 calls notifyFinish. Every other value, negative ones
    // included, calls notifyDismiss.
    switch (action) {
      case 0:
        SwiperControl.notifyDone(swiperControl, view);
        break;
      case 1:
        SwiperControl.notifyFinish(swiperControl, view);
        break;
      default:
        SwiperControl.notifyDismiss(swiperControl, view);
    }
  }
}
