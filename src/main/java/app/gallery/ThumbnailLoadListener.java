/*
 * Glide request listener for network image loads that hides the progress indicator once a bitmap
 * arrives or a load fails. A null bitmap is sent down the failure path. On failure it may open a
 * warning screen, but only when the connectivity warning state allows it. Instances come from
 * ThumbnailLoadListenerFactory, which injects the @Provided arguments and takes the progress bar
 * and image view per call.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import media.MediaImage;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.android.image.util.NetworkRequestListener;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

@AutoFactory
public class ThumbnailLoadListener extends ProgressImageView implements NetworkRequestListener {

    protected ConnectivityWarningState activity;
    protected final app.lazy.SettingsHolder tracker;
    protected final app.di.placeholder.Placeholder settings;

    public ThumbnailLoadListener(@Provided Logger logger, @Provided Context context, @Provided ConnectivityWarningState activity, @Provided app.lazy.SettingsHolder tracker, @Provided app.di.placeholder.Placeholder settings, ProgressBar progress, ImageView thumbnail_) {
        super(logger, context, progress, thumbnail_);
        this.activity = activity;
        this.tracker = tracker;
        this.settings = settings;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap imagen = resource;
        showImageHideProgress();
        if(imagen == null) {
            onLoadFailed(new GlideException("The image couldn't be retrieved..."), model, target, isFirstResource);
        }else {
            // The model is cast to MediaImage, so this listener expects loads whose model is a
            // MediaImage.
            logger.debug("h", "The image loaded: %s", ((MediaImage)model).getUrl());
        }
        // Returning false lets Glide still deliver the result to the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
        logger.error("h", "Something happened loading the image: %s", e, e);
        showImageHideProgress();
        if (activity.isConnectivityWarningAllowed()) {
            Intent intent;
            Bundle bundle = new Bundle();
            bundle.putInt("TITLE", R.string.thumbnail_load_failure_header);
            bundle.putInt("HEAD", R.string.thumbnail_load_failure_body);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            // Throws if tracker is null, before any warning starts.
            Objects.requireNonNull(tracker);
            app.di.placeholder.Placeholder settings = this.settings;
            Context context = this.context;
            settings.getClass();
            (intent = new Intent(context, WarningActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            this.context.startActivity(intent);
        }
        return false;
    }
}
