/*
 * Completion callback for an image load. It shows the received bitmap, or logs the error through
 * the owning StoryImageLoader's logger, and then hides the optional progress bar.
 */
package app.stories.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import kotlin.jvm.functions.Function2;

import com.minonia.android.util.Logger;

import kotlin.Unit;

class ImageLoadCallback implements Function2<Object, Object, Unit> {

    final StoryImageLoader owner;
    final ImageView imageView;
    final ProgressBar progressBar;

    ImageLoadCallback(StoryImageLoader owner, ImageView imageView, ProgressBar progressBar) {
        this.owner = owner;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public Unit invoke(Object o1, Object o2) {
        // The casts assume a Bitmap and a Throwable; an argument of any other type throws
        // ClassCastException before the view is touched.
        final Bitmap result = (Bitmap) o1;
        Throwable throwable = (Throwable) o2;
        if (null != result) {
            final Logger logger = owner.logger;
            logger.debug("g", "success of completion %s ", result);
            imageView.setImageBitmap(result);
        } else {
            final Logger logger = owner.logger;
            logger.error("g", "error of completion ", throwable);
        }
        // Reached on both success and failure, so the spinner is hidden either way; a null bar is
        // allowed.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
