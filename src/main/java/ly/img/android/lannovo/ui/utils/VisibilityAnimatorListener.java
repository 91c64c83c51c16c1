/*
 * Ties view visibility to an animation. Every listed view is made visible when the animation
 * starts, and views that have faded out are made invisible when it ends.
 */
package ly.img.android.lannovo.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
  private View[] views;
  public VisibilityAnimatorListener(View... views) {
    this.views = views;
  }

  @Override
  public void onAnimationCancel(Animator animation) {
    super.onAnimationCancel(animation);
  }

  @Override
  public void onAnimationEnd(final Animator animation) {
    super.onAnimationEnd(animation);
    for (final View view : views) {
      // An alpha below 0.01 counts as faded. INVISIBLE keeps the view's layout space, unlike GONE.
      if (view.getAlpha() < 0.01f) view.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onAnimationStart(Animator animator) {
    super.onAnimationStart(animator);

    for (final View view : views) {
      view.setVisibility(View.VISIBLE);
    }
  }
}
