/*
 * Adapts an Android View into an ImageAware target while holding it only weakly, so the wrapper
 * never keeps a discarded view alive. The setters apply an image only on the main thread and only
 * while the view still exists, and return whether they did.
 */
package app.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * Wrapper for Android {@link View View}. Keeps reference to {@link View} weakly.
 */
public abstract class ViewAware implements ImageAware {

	/**
	 * The garbage collector clears this once nothing else holds the view, so each method reads it
	 * afresh.
	 */
	protected Reference<View> viewReference;
	protected boolean checkActualViewSize;

	/**
	 * Constructor
	 *
	 * @param view
	 *            {@link View View} to work with, must not be null
	 * @param checkActualViewSize
	 *            whether the actual size of the view should be checked
	 */
	public ViewAware(View view, boolean checkActualViewSize) {
		if (view == null) throw new IllegalArgumentException("view must not be null");

		this.viewReference = new WeakReference<View>(view);
		this.checkActualViewSize = checkActualViewSize;
	}

	@Override
	public boolean setImageDrawable2(Drawable drawable) {
        // Android views may only be changed on the main thread. On any other thread the view is
        // left untouched, a warning is logged and false is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewReference.get();
            if (view != null) {
                ((ImageView) view).setImageDrawable(drawable);
                // An AnimationDrawable does not play on its own once it is set, so it is started
                // here.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                return true;
            }
        } else {
            Logger.warn("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

	@Override
	public boolean setImageBitmap2(Bitmap bitmap) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			View view = viewReference.get();
			if (view != null) {
				((ImageView) view).setImageBitmap(bitmap);
				return true;
			}
		} else {
			Logger.warn("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
		}
		return false;
	}

	@Override
	public boolean isCollected() {
		return viewReference.get() == null;
	}

	@Override
	public int getId() {
		View view = viewReference.get();
		// Once the view has been collected, the id falls back to this wrapper's own hash code, so
		// the same target can report a different id afterwards.
		return view == null ? super.hashCode() : view.hashCode();
	}
}
