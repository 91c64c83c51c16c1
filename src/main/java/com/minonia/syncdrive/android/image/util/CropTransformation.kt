/*
 * Crops a Glide-loaded bitmap to a rectangle given in the coordinates of the full-size original
 * image, scaling that rectangle to the size the bitmap actually has. The key, the crop rectangle
 * and the original dimensions are joined into one cacheKey string, which drives the disk-cache
 * digest, equals and hashCode, so Glide treats two transformations with the same crop as the same.
 */
package com.minonia.syncdrive.android.image.util

import android.graphics.Bitmap
import android.graphics.Rect
import app.bitmap.DrawableBitmapConverter
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CropTransformation(
    private val bitMapUtils: DrawableBitmapConverter,
    private val key: Int,
    private val originalWidth: Int,
    private val originalHeight: Int,
    private val coordinate : Rect) : BitmapTransformation() {

    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // An empty crop rectangle or a zero original dimension would give zero-sized output or
        // divide by zero, so the bitmap is returned uncropped.
        if (coordinate.width() == 0 || coordinate.height() == 0 || originalWidth == 0 || originalHeight == 0) {
            return toTransform
        }

        val x = coordinate.left.toFloat()
        val y = coordinate.top.toFloat()
        val width = coordinate.width().toFloat()
        val height = coordinate.height().toFloat()
        val originalWidthFloat = originalWidth.toFloat()
        val originalHeightFloat = originalHeight.toFloat()
        val placeholderWidth = toTransform.width.toFloat()
        val placeholderHeight = toTransform.height.toFloat()

        // Each coordinate is rescaled as value / original * actual size: original 1000x800, rect
        // (100,200)-(600,600), bitmap 500x400 gives x=50, y=100, width=250, height=200;
        // coerceAtLeast(1) keeps tiny crops above the zero size createBitmap rejects.
        return Bitmap.createBitmap(
            toTransform,
            x.div(originalWidthFloat).times(placeholderWidth).toInt(),
            y.div(originalHeightFloat).times(placeholderHeight).toInt(),
            width.div(originalWidthFloat).times(placeholderWidth).toInt().coerceAtLeast(1),
            height.div(originalHeightFloat).times(placeholderHeight).toInt().coerceAtLeast(1)
        )
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?) = other is CropTransformation && cacheKey == other.cacheKey

    val cacheKey: String get() =
        "${CropTransformation::class.java.name}" +
                "key=${key}width=${coordinate.width()}height=${coordinate.height()}x=${coordinate.left}y=${coordinate.top}originalWidth=${originalWidth}originalHeight=${originalHeight}"

    override fun hashCode(): Int = cacheKey.hashCode()
}
