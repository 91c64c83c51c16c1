/*
 * Makes thumbnail bitmaps for media stored on the device. createThumbnail first tries the platform
 * MediaStore thumbnail lookup by media id through reflection, for videos always and for images
 * only when the storage checks fail. For images it falls back to loading the bitmap from its Uri,
 * then sends every result through the BitmapRotator with the target size and rotation. After that
 * it resets the platform's MiniThumbFile by reflection. createVideoThumbnail2 builds a video
 * thumbnail from a file path, with its own frame-grab path for some file names on LGE devices.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler.DetectionReason;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lombok.SneakyThrows;
import media.MediaBitmapLoader;

public class LocalThumbnailsFactory {

    private final Logger logger;

    private final Context context;

    private final MediaBitmapLoader mediaBitmapLoader;

    /**
     * Sizes and rotates every bitmap that createThumbnail produces, using the requested width,
     * height and angle.
     */
    private final BitmapRotator bitmapScaler;

    private final StorageLocator storageHandler;

    /**
     * Picks the image thumbnail kind: 0 micro, 1 mini, 2 full-screen; any value of 3 or more falls
     * back to micro.
     */
    private final int imageKindIndex;

    /**
     * Same choice for videos, resolved by field name on the video thumbnails class; any value of 3
     * or more falls back to MICRO_KIND.
     */
    private final int videoKindIndex;

    public LocalThumbnailsFactory(Logger logger, Context context, MediaBitmapLoader mediaBitmapLoader,
                                  BitmapRotator bitmapScaler, StorageLocator storageHandler,
                                  int imageKindIndex, int videoKindIndex) {
        this.logger = logger;
        this.mediaBitmapLoader = mediaBitmapLoader;
        this.context = context;
        this.bitmapScaler = bitmapScaler;
        this.storageHandler = storageHandler;
        this.imageKindIndex = imageKindIndex;
        this.videoKindIndex = videoKindIndex;
    }

    /**
     * Returns the input unchanged when it is null or the rotation is null or "0"; otherwise the
     * string is parsed as degrees and a new filtered bitmap is drawn through a rotation matrix.
     * For example, "90" turns a 640x480 bitmap into 480x640. A non-numeric rotation throws
     * NumberFormatException.
     */
    private static Bitmap rotateBitmap(Bitmap thumbnail, String rotation) {
        if ((null != thumbnail) && (null != rotation) && !"0".equals(rotation)) {
            Matrix matrix = new Matrix();
            float angle = Float.parseFloat(rotation);
            matrix.postRotate(angle);
            return Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
        } else {
            return thumbnail;
        }
    }

    /**
     * createVideoThumbnail
     *
     * @param path String
     * @return Bitmap
     */
    public Bitmap createVideoThumbnail2(String path) {
        final String mfg = Build.MANUFACTURER;
        File videoFile = new File(path);
        String fileName = videoFile.getName();
        // Only a file whose name starts with "rt_" on an LGE device takes the retriever path
        // below; for example, "rt_clip.mp4" on any other maker's device uses ThumbnailUtils at
        // full-screen kind.
        if (!"LGE".equalsIgnoreCase(mfg) || !fileName.startsWith("rt_")) {
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        }

        logger.d("LocalThumbnailsFactory", "createVideoThumbnail()");
        Bitmap bmp = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            // The time is in microseconds, so the frame is taken at about 4 seconds into the
            // video.
            bmp = mediaMetadataRetriever.getFrameAtTime(4000000);
        } catch (Exception ex) {
            logger.d("LocalThumbnailsFactory", "%s caught when trying to retrieve thumbnail from mediaMetadataRetriever", ex.getClass().getSimpleName());
        } finally {
            // The retriever is released in every case, and an error while releasing is only
            // logged.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ex) {
                    logger.d("LocalThumbnailsFactory", "%s caught when releasing mediaMetadataRetriever", ex.getClass().getSimpleName());
                }
            }
        }
        return bmp;
    }


    /**
     * SneakyThrows lets checked reflection errors such as a missing method, field or class
     * propagate without being declared; only InvocationTargetException from the invoke call is
     * caught here.
     */
    @SneakyThrows
    public Bitmap createThumbnail(Uri uri, long id, boolean mediaTypeImage,
                                  String rotation, final byte[] padHint, int width, int height) {
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        boolean isfromSdCard = false;
        //Check the image exists in the phone or not.
        if (!(mediaTypeImage) || (storageHandler.getExternalStoragePath(DetectionReason.READ_ONLY_ACCESS) == null
                || storageHandler.getPhoneStorageRoot(DetectionReason.READ_ONLY_ACCESS) == null
                || !storageHandler.getPhoneStorageState(DetectionReason.READ_ONLY_ACCESS).equalsIgnoreCase("mounted")
                || !storageHandler.getExternalStorageState(DetectionReason.READ_ONLY_ACCESS).equals("mounted"))) {
            Method m;
            int kind;
            if (mediaTypeImage) {
                m = MediaStore.Images.Thumbnails.class.getMethod("getThumbnail",
                        ContentResolver.class, long.class, int.class, BitmapFactory.Options.class);
                int[] imageKinds = new int[]{MediaStore.Images.Thumbnails.MICRO_KIND,
                        MediaStore.Images.Thumbnails.MINI_KIND, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND};
                kind = imageKinds[imageKindIndex < 3 ? imageKindIndex : 0];
                // Marks a MediaStore image thumbnail so that the rotation is applied once more
                // after scaling.
                isfromSdCard = true;
            } else {
                Class<?> thumbnailsClass = Class.forName("android.provider.MediaStore$Video$Thumbnails");
                m = thumbnailsClass.getMethod("getThumbnail",
                        ContentResolver.class, long.class, int.class, BitmapFactory.Options.class);
                String[] videoKinds = new String[]{"MICRO_KIND", "MINI_KIND", "FULL_SCREEN_KIND"};
                kind = thumbnailsClass.getField(videoKinds[videoKindIndex < 3 ? videoKindIndex : 0]).getInt(null);
            }

            Object[] args = new Object[]{context.getContentResolver(), id, kind, options};
            logger.v("LocalThumbnailsFactory", "getThumbnailsMethod.invoke>>");
            try {
                // getThumbnail is static, so the receiver is null; the id is boxed to Long and the
                // kind to Integer in the argument array. An exception thrown inside the call is
                // logged, and bmp stays null.
                bmp = (Bitmap) m.invoke(null, args);
            } catch (InvocationTargetException e) {
                logger.e("LocalThumbnailsFactory", e.getMessage());
            }
            logger.v("LocalThumbnailsFactory", "<<getThumbnailsMethod.invoke");
        }

        // Images reach this fallback when the MediaStore path was skipped or returned null; the
        // flag is cleared because rotateBitmap has already turned this bitmap.
        if ((bmp == null) && mediaTypeImage) {
            logger.v("LocalThumbnailsFactory", "createPictureThumbnail>>");

            ContentResolver resolver = context.getContentResolver();
            bmp = mediaBitmapLoader.loadBitmap(resolver, uri, width, height, null);
            if (bmp != null) {
                bmp = rotateBitmap(bmp, rotation);
            }
            logger.v("LocalThumbnailsFactory", "<<createPictureThumbnail");
            isfromSdCard = false;
        }
        if (bmp != null) {
            // A null or empty rotation means 0; otherwise the string must be a whole number, so a
            // value such as "90.5" throws here even though rotateBitmap accepts it.
            int rotationAngle = TextUtils.isEmpty(rotation) ? 0 : Integer.valueOf(rotation);
            bmp = bitmapScaler.rotateBitmap(bmp, width, height, rotationAngle, bmp.getConfig(), null);

            // Gives MediaStore image thumbnails the extra rotation; a null rotation passes
            // through, because rotateBitmap returns the bitmap unchanged.
            if ((bmp != null) && isfromSdCard && !"0".equals(rotation)) {
                bmp = rotateBitmap(bmp, rotation);
            }
        }
        try {
            // reset the hidden MiniThumbFile class through reflection
            final String className = "android.media.MiniThumbFile";
            // The reset runs whether or not a bitmap was produced; any failure of the lookup or
            // call is logged as a warning and does not stop the bitmap from being returned.
            Class<?> miniThumbFileClazz = Class.forName(className);
            Method reset = miniThumbFileClazz.getMethod("reset");
            reset.invoke(null);
        } catch (ClassNotFoundException | SecurityException | IllegalArgumentException | IllegalAccessException |
                InvocationTargetException | NoSuchMethodException e) {
            logger.w("LocalThumbnailsFactory", "e: %s", e);
        }

        return bmp;
    }
}
