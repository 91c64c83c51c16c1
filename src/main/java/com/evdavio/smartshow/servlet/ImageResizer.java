package com.evdavio.smartshow.servlet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Class to provide on-the-fly image resize utilities.
 */
class ImageResizer {

    // Class specific TAG for logging purposes
    private static final String TAG = ImageResizer.class.getSimpleName();

    // Private constructor to prevent instantiation
    private ImageResizer() {
    }

    /**
     * assumedApplied is the degree value from getOrientation, not an EXIF constant.
     */
    private static Bitmap applyBitmapRotation(String path, Bitmap source, int assumedApplied) {
        // Assume no rotation
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        // Attempt to get the image rotation from the file
        try {
            // Construct the exif interface
            ExifInterface ei = new ExifInterface(path);

            // Get the orientation
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            // Log the error
            Log.i(TAG, "Could not retrieve EXIF data for " + path, e);
        }

        // Check for no default orientation (nothing to do)
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            // Normal orientation skips everything, including the bitmap copy.
            return source;
        }

        // Build the transformation matrix
        Matrix matrix = new Matrix();
        // Tracks whether any transform was set so unneeded copies are avoided.
        boolean altered = false;

        // Determine how to rotate the image
        if (assumedApplied != 0) {
            // setScale below replaces this rotation, while postScale keeps it and mirrors after
            // it.
            matrix.setRotate(assumedApplied);
            altered = true;
        }

        // Rotate the image as necessary
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                altered = true;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postScale(-1, 1);
                altered = true;
                break;
        }

        // Return the source bitmap, unaltered if needed
        if (!altered) {
            return source;
        }

        // Create a new bitmap to hold the rotated version of the original
        Bitmap out = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // The source is freed only after the rotated copy exists; callers must use the returned
        // bitmap.
        source.recycle();

        // Return the rotated image
        return out;
    }

    /**
     * Subsamples the provided image based on the height and width provided.
     *
     * @param options   The options that correspond to the bitmap image
     * @param reqWidth  The requested width
     * @param reqHeight The requested height
     * @param rotated   Indicates the image was rotated some number of degrees
     * @return The largest power of two that is less-than or equal to sample size to ensure the subsampled image is still larger than the required size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean rotated) {
        // Raw height and width of image
        final int height = rotated ? options.outWidth : options.outHeight;
        // For 90-degree rotations width and height swap so sampling matches the displayed shape.
        final int width = rotated ? options.outHeight : options.outWidth;
        // A sample size of 1 decodes at full size when the image is not larger than requested on
        // both sides.
        int inSampleSize = 1;

        if (height > reqHeight && width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Example: 4000x3000 image, request 500x500: halves 2000x1500 give sizes 2, 4 then
                // stop at 4 since 1500/4 is 375, not above 500.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes a bitmap file into memory based on the subsample size, to avoid overflow errors.
     *
     * @param path      The path to the resource file
     * @param reqWidth  The requested width
     * @param reqHeight The requested height
     * @return The sampled bitmap
     */
    private static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Get the rotation associated with the image
        int orientation = ImageResizer.getOrientation(path);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, orientation == 90 || orientation == -90);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // decodeFile returns null for an unreadable file, and applyBitmapRotation then fails on it
        // unless orientation is normal.
        return applyBitmapRotation(path, BitmapFactory.decodeFile(path, options), orientation);
    }

    /**
     * Maps EXIF orientation to degrees: 180, 90, -90, or 0 for normal and unknown values.
     */
    private static int getOrientation(String path) {
        // Assume no rotation
        int orientation = ExifInterface.ORIENTATION_NORMAL;

        // Attempt to get the image rotation from the file
        try {
            // Construct the exif interface
            ExifInterface ei = new ExifInterface(path);

            // Get the orientation
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            // Log the error
            Log.i(TAG, "Could not read EXIF data for " + path, e);
        }

        // Process the orientation to determine if rotation was applied
        switch (orientation) {
            // Flip-vertical counts as 180 degrees so the mirror in applyBitmapRotation finishes
            // the transform.
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_TRANSVERSE:
            case ExifInterface.ORIENTATION_ROTATE_270:
                return -90;
        }

        // Unknown or normal orientation
        return 0;
    }

    /**
     * Retrieves a resized JPEG image from the file path provided.
     *
     * @param path      The path to the file resource
     * @param reqWidth  The requested width
     * @param reqHeight The requested height
     * @return The resized image data, with its content type and length
     */
    public static ResizeResult getResizedImage(String path, int reqWidth, int reqHeight) throws IOException {
        // Decode the image from file at the requested resolution
        ByteArrayOutputStream out = new ByteArrayOutputStream();    // byteArrayOutputStream the image data will be written to
        // A null bitmap from a bad file causes a NullPointerException here.
        Bitmap b = ImageResizer.decodeSampledBitmapFromFile(path, reqWidth, reqHeight);
        // Quality 100 keeps quality at the cost of larger output; the result is always JPEG.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Closing a ByteArrayOutputStream has no effect; its bytes remain readable.
        out.close();
        b.recycle();

        // Convert to input stream
        byte[] bytes = out.toByteArray();
        return new ResizeResult(new ByteArrayInputStream(bytes), "image/jpeg", bytes.length);
    }

    /**
     * Holds the in-memory image stream with its type and exact byte length for the HTTP response.
     */
    static class ResizeResult {
        ByteArrayInputStream inputStream;
        String contentType;
        long contentLength;

        ResizeResult(ByteArrayInputStream inputStream, String contentType, long contentLength) {
            this.inputStream = inputStream;
            this.contentType = contentType;
            this.contentLength = contentLength;
        }
    }

}
