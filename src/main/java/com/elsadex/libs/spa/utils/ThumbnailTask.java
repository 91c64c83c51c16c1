/*
 * Fetches a thumbnail for one FFImage from whatever component answers a local broadcast. It then
 * blocks its thread until the response has been handled. run() registers a receiver, broadcasts an
 * ImageRequest of type 1 carrying the preserved-cart metadata, and waits on a zero-permit
 * semaphore. The receiver releases the semaphore once the listener has been notified. A returned
 * bitmap is encoded directly. A returned URL is stored on the image and finished by a
 * SimpleThumbnailTask.
 */
package com.elsadex.libs.spa.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.elsadex.libs.spa.models.ImageRequest;
import callbacks.ThumbnailCallback;

import java.util.concurrent.Semaphore;

class ThumbnailTask implements Runnable {

        private Context context;

        private FFImage image;

        private ThumbnailCallback listener;

        private ThumbnailRequestMetadata metadata;

        /**
         * Every ThumbnailTask registers for the same response action. Each receiver therefore sees
         * all responses and must filter by action, request type and image identifier, so only the
         * matching task handles its reply and releases its own semaphore.
         */
        private BroadcastReceiver responseReceiver =
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null || intent.getAction() == null) {
                            return;
                        }

                        if (!intent.getAction().equals("ACTION_GET_IMAGE_RESPONSE")) {
                            return;
                        }

                        ImageRequest request =
                                (ImageRequest) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
                        // request type 1 is a thumbnail request
                        if (request == null || request.getRequestType() != 1) {
                            return;
                        }

                        FFImage image = request.getImage();
                        // Compares unique identifiers rather than object references, because the
                        // image in the response may be a different instance from this task's
                        // image.
                        if (!image.getUniqueIdentifier().equals(ThumbnailTask.this.image.getUniqueIdentifier())) {
                            return;
                        }

                        if (intent.hasExtra("EXTRA_GENERATED_IMAGE")) {
                            Bitmap bitmap = intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
                            // Quality 60 keeps the data URI smaller than the full-quality toBase64
                            // path. A null bitmap yields just the empty prefix.
                            String encodedImage = bitmap != null ? ImageUtils.toBase64WithQuality(bitmap, 60) : "data:image/jpeg;base64,";
                            ThumbnailRequestMetadata metadata = (ThumbnailRequestMetadata) request.getMetadata();
                            ((FujifilmSPASDKActivity) listener).onThumbnailGenerated(ThumbnailTask.this.image, encodedImage, metadata.isPreservedCart());
                            // Unregistering before the release means a repeated response for the
                            // same image cannot notify the listener twice or add a second permit.
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(responseReceiver);
                            responseSemaphore.release();
                        } else {
                            String thumbnailUrl = intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING");
                            // A missing URL becomes "". SimpleThumbnailTask treats that as
                            // non-http and falls back to the media store and the file decode.
                            image.setThumbnailUrl(thumbnailUrl == null ? "" : thumbnailUrl);
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(responseReceiver);
                            final SimpleThumbnailTask task =
                                    new SimpleThumbnailTask(
                                            ThumbnailTask.this.context, image, listener, ThumbnailTask.this.metadata.isPreservedCart());
                            // LocalBroadcastManager delivers on the main thread, so the possibly
                            // slow local lookup is moved to AsyncTask's background executor. The
                            // semaphore is released only after that lookup has notified the
                            // listener.
                            AsyncTask.execute(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            task.run();
                                            responseSemaphore.release();
                                        }
                                    });
                        }
                    }
                };

        /**
         * Starts with zero permits, so run() cannot return until the receiver releases one.
         */
        private Semaphore responseSemaphore;

        ThumbnailTask(Context ctx, FFImage img, ThumbnailCallback list, ThumbnailRequestMetadata metadata) {
            context = ctx;
            image = img;
            listener = list;
            this.metadata = metadata;
            this.responseSemaphore = new Semaphore(0);
        }

        @Override
        public void run() {
            Log.d(
                    "fujifilm.RemoteThumb",
                    String.format(
                            "Requesting thumbnail from external source for image \"%s\"",
                            image.getUniqueIdentifier()));

            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_GET_IMAGE_RESPONSE");
            // The receiver is registered before the request is sent, so a prompt reply cannot be
            // missed.
            LocalBroadcastManager.getInstance(context).registerReceiver(responseReceiver, filter);
            ImageRequest<ThumbnailRequestMetadata> request =
                    new ImageRequest<>(image, 1, metadata);

            Intent intent = new Intent("ACTION_GET_IMAGE");
            intent.putExtra("EXTRA_IMAGE_REQUEST", request);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            // wait until the response has been handled
            try {
                // Holds the calling thread for the whole round trip. This limits how many
                // thumbnails are in flight to the number of threads running these tasks.
                responseSemaphore.acquire();
            } catch (InterruptedException e) {
                Log.w("fujifilm.RemoteThumb",
                        String.format("Dropping listener for thumbnail \"%s\" due to InterruptedException"
                                , image.getUniqueIdentifier()), e);
                // After an interrupt the receiver is removed, so a late response is ignored and
                // the listener is never called for this image.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(responseReceiver);
            }
        }
    }
