/*
 * Image load callback that reveals an ImageView and hides its ProgressBar once a bitmap load ends,
 * successful or not, and logs the outcome. AutoFactory generates a factory that injects the Logger
 * and Context. The caller supplies the progress bar and image view for each listener.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.ImageLoadListener;

import java.io.File;

@AutoFactory
public class GlideRequestListener extends ProgressImageView implements ImageLoadListener {
    public GlideRequestListener(@Provided Logger logger, @Provided Context context, ProgressBar progressBar, ImageView imageView) {
        super(logger, context, progressBar, imageView);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        logger.error("f", "Something happened loading the image: %s", e, new Object[0]);
        showImageHideProgress();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmapResource = resource;
        showImageHideProgress();
        if (bitmapResource == null) {
            GlideException e = new GlideException("The image couldn't be retrieved...");
            onLoadFailed(e, model, target, isFirstResource);
        } else {
            if (model instanceof File) {
                logger.debug("f", "The image loaded: %s", ((File) model).getName());
            } else if (model instanceof Uri) {
                logger.debug("f", "The image loaded: %s", model.toString());
            }
        }

        return false;
    }
}
