/*
 * Animator listener that keeps a reference to the brush panel and, when the animation it is
 * attached to ends, sets the panel's brushPreviewPopup to GONE.
 */
package ly.img.android.lannovo.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

// Hides the brush panel's view once its animation has ended
class BrushPanelHideListener extends AnimatorListenerAdapter {
    final BrushToolPanel brushPanel;

    BrushPanelHideListener(BrushToolPanel brushPanel) {
        this.brushPanel = brushPanel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also drops the popup from layout, not just from view.
        brushPanel.brushPreviewPopup.setVisibility(View.GONE);
    }
}
