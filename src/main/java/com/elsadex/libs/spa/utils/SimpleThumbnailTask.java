/*
 * Turns one FFImage into a thumbnail string and passes it to the listener's onThumbnailGenerated,
 * along with the preserved-cart flag given at construction. A thumbnail URL starting with "http"
 * is passed on unchanged. Otherwise the task asks the media store for a thumbnail by the image's
 * id. If the media store has none, it decodes the file at the thumbnail path with downsampling. A
 * decoded bitmap becomes a base64 data URI. The listener is cast to FujifilmSPASDKActivity, so any
 * other ThumbnailCallback implementation fails with a ClassCastException.
 */
package com.elsadex.libs.spa.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import callbacks.ThumbnailCallback;

class SimpleThumbnailTask implements Runnable {

        private Context context;
        private FFImage image;
        private ThumbnailCallback listener;
        private boolean preservedCart;

        SimpleThumbnailTask(Context ctx, FFImage img, ThumbnailCallback list, boolean isPreservedCart) {
            context = ctx;
            image = img;
            listener = list;
            preservedCart = isPreservedCart;
        }

        @Override
        public void run() {
            FFImage mImage = image;

            Log.d(
                    "fujifilm.LocalThumbnail",
                    String.format(
                            "Generating thumbnail for image \"%s\"", mImage.getUniqueIdentifier()));
            String mThumbnail = mImage.getThumbnailUrl();
            // A null or non-http value, including the empty string ThumbnailTask stores when no
            // URL came back, takes the local branch below.
            if (mThumbnail != null && mThumbnail.startsWith("http")) {
                ((FujifilmSPASDKActivity) listener).onThumbnailGenerated(mImage, mThumbnail, preservedCart);
            } else {
                // image is stored locally; look it up through the media store
                long mImageId = mImage.id;
                Context mContext = context;
                ContentResolver mResolver = mContext.getContentResolver();
                Log.d("fujifilm.spa.sdk", "GetThumbnailBitmap");

                // Get the right thumbnail size to use
                int thumbType;
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Screens denser than DENSITY_MEDIUM (160 dpi) get the larger MINI_KIND thumbnail;
                // others get MICRO_KIND.
                thumbType =
                        dm.densityDpi > DisplayMetrics.DENSITY_MEDIUM
                                ? MediaStore.Images.Thumbnails.MINI_KIND
                                : MediaStore.Images.Thumbnails.MICRO_KIND;
                Bitmap thumb =
                        MediaStore.Images.Thumbnails.getThumbnail(mResolver, mImageId, thumbType, null);

                if (thumb == null) {
                    // no media store thumbnail...decode the file directly
                    Log.d("fujifilm.spa.sdk", "DecodeSampledBitmapFromPath");
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // This first pass reads only the image dimensions into opt and allocates no
                    // pixels.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mThumbnail, opt);

                    int imageHeight = opt.outHeight;
                    int imageWidth = opt.outWidth;
                    int requiredHeight = 128;
                    int requiredWidth = 128;
                    int inSampleSize = 1;
                    if (imageHeight > requiredHeight || imageWidth > requiredWidth) {
                        int halfHeight = imageHeight / 2;
                        int halfWidth = imageWidth / 2;
                        // Doubles the sample size while both halved sides stay above 128 after
                        // division. For example, 1000x800 gives halves of 500x400: at 1, 500 and
                        // 400 exceed 128, so 2; at 2, 250 and 200 exceed 128, so 4; at 4, 125 is
                        // not above 128, so 4 is kept and the decode is about 250x200.
                        while ((halfHeight / inSampleSize) > requiredHeight
                                && (halfWidth / inSampleSize) > requiredWidth) {
                            inSampleSize *= 2;
                        }
                    }
                    Log.d("fujifilm.spa.sdk", "CalculateInSampleSize:" + inSampleSize);
                    opt.inSampleSize = inSampleSize;

                    // Decode bitmap with inSampleSize set
                    opt.inJustDecodeBounds = false;
                    opt.inDither = false;
                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving thumbnail
                    // memory.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    thumb = BitmapFactory.decodeFile(mThumbnail, opt);
                }
                // toBase64 recycles the bitmap after encoding. When both lookups fail, the
                // listener still gets called, with only the empty data URI prefix.
                String thumbStr = thumb != null ? ImageUtils.toBase64(thumb) : "data:image/jpeg;base64,";
                ((FujifilmSPASDKActivity) listener).onThumbnailGenerated(mImage, thumbStr, preservedCart);
            }
        }
    }
