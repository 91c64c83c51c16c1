package display;

import android.graphics.Bitmap;

import app.imageaware.ImageAware;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/**
 * Implementations decide how a loaded bitmap reaches its holder, for example with or without an
 * animation.
 */
public interface BitmapDisplayer {

    /**
     * Displays the bitmap in the given image holder.
     *
     * @param bitmap      Bitmap to display
     * @param imageAware  holder which should display the image
     * @param loadedFrom  where the bitmap was loaded from
     */
    void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
