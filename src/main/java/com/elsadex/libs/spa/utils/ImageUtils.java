package com.elsadex.libs.spa.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility functions for getting a base 64-encoded Bitmap, normalizing its orientation, and determining
 * whether network access is available.
 */
public class ImageUtils {

    /**
     * Returns a base 64 JPEG representation of this Bitmap
     *
     * @param bitmap the Bitmap to encode
     * @return a base 64 JPEG representation of this Bitmap
     */
    public static String toBase64(Bitmap bitmap) {
        // Full quality, 100; remote thumbnails use 60 instead.
        return toBase64WithQuality(bitmap, 100);
    }

    /**
     * Returns a base 64 JPEG representation of this Bitmap, using the given quality
     *
     * @param bitmap  the Bitmap to encode
     * @param quality the quality of the encoded image; 0-100 inclusive
     * @return a base 64 JPEG representation of this Bitmap
     */
    public static String toBase64WithQuality(Bitmap bitmap, int quality) {
        Log.d("fujifilm.spa.sdk", "EncodeToBase64");
        String encodedImage;
        byte[] byteArrayImage;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // compress writes into the stream; a failure leaves it empty, which the check below
        // catches.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byteArrayImage = byteArrayOutputStream.toByteArray();

        if (byteArrayImage.length == 0) {
            // fall back to PNG when JPEG compression produced no data
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
            byteArrayImage = byteArrayOutputStream.toByteArray();
        }

        // The bitmap is recycled, so callers must not use it after this call.
        bitmap.recycle();

        // NO_WRAP keeps the data URI on a single line.
        encodedImage = "data:image/jpeg;base64," + Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);
        return encodedImage;
    }

    /**
     * Makes a copy of the given input file and returns a file name for the copy with the EXIF data
     * orientation attribute set to normal (i.e., <b>1</b>)
     *
     * @param fileInput an input file to normalize
     * @param context   the context whose files directory receives the copy
     * @return a new file based on the input file but with the EXIF orientation attribute set to
     * <b>1</b>, or the input file if copying fails
     */
    public static File normalizeOrientation(File fileInput, Context context) {
        try {
            // The copy goes in the app files directory under the input name plus "_temp.jpg",
            // replacing any earlier copy.
            File file = new File(context.getFilesDir(), fileInput.getName() + "_temp.jpg");

            InputStream in = new FileInputStream(fileInput);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies 1024 bytes per read until end of stream.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }

            // Only the copy's EXIF orientation is changed; the pixels are not rotated and the
            // input file stays as it was.
            ExifInterface oldexif = new ExifInterface(file.getPath());
            oldexif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
            oldexif.saveAttributes();

            return file;
        } catch (IOException e) {
            // Any IO failure, while copying or writing EXIF, returns the original file unchanged.
            return fileInput;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        // Every other value, including flipped orientations, maps to 0 degrees.
        return 0;
    }
}
