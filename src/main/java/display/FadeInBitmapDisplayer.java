package display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import app.imageaware.ImageAware;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Displays bitmap with "fade-in" animation for loaded image</br> With this Displayer images loaded from network,
 * disc cache or memory cache will be displayed with animation
 *
 */
public class FadeInBitmapDisplayer implements BitmapDisplayer {

    /**
     * The argument is not used; the animation always lasts 300 milliseconds.
     */
    public FadeInBitmapDisplayer(int durationMillis) {
    }

    /**
     * Sets the bitmap first, then fades the wrapped view from transparent to opaque over 300 ms
     * for the three listed sources; other sources show without animation.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap2(bitmap);

        if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE || loadedFrom == LoadedFrom.MEMORY_CACHE) {
            View imageView = imageAware.getWrappedView();
            // The holder may not wrap a view, in which case the bitmap is set but nothing
            // animates.
            if (imageView != null) {
                AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
                fadeIn.setDuration(300);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                imageView.startAnimation(fadeIn);
            }
        }
    }

}
