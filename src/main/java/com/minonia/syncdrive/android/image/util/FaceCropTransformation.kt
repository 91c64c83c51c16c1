/*
 * Crops a Glide bitmap to the requested size so that a face, given in the original image's
 * coordinates, stays in view. transform scales the bitmap until it fills the target, maps the face
 * rectangle into that scaled space and shifts the crop window along the single axis that
 * overflows. cacheKey is built from the key, the face rectangle and the original size, and equals,
 * hashCode and the disk cache key all come from it, so two instances with the same inputs count as
 * the same transformation. The target width and height are not part of cacheKey.
 */
package com.minonia.syncdrive.android.image.util

import android.graphics.Bitmap
import android.graphics.Rect
import app.bitmap.DrawableBitmapConverter
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.minonia.android.util.Logger
import java.security.MessageDigest
import kotlin.math.max

/**
 * [BitmapTransformation] for thumbnail head crop
 */
class FaceCropTransformation(
        private val log: Logger,
        private val bitMapUtils: DrawableBitmapConverter,
        private val key: Int,
        private val originalWidth: Int,
        private val originalHeight: Int,
        private val faceCoordinate: Rect): BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKey.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FaceCropTransformation) {
            cacheKey == other.cacheKey
        } else false
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun transform(bitmapPool: BitmapPool, toTransform: Bitmap, width: Int, height: Int): Bitmap {
        // A zero face size, original size or bitmap size returns the bitmap unchanged, which keeps
        // every scale factor below from dividing by zero.
        val bitmap = if (faceCoordinate.width() == 0 || faceCoordinate.height() == 0 || originalWidth == 0 ||
                originalHeight == 0 || toTransform.width == 0 || toTransform.height == 0) {
            toTransform
        } else {
            val scaleX = width.toFloat() / toTransform.width
            val faceScaleX = width.toFloat() / originalWidth
            val scaleY = height.toFloat() / toTransform.height
            val faceScaleY = height.toFloat() / originalHeight

            log.debug(logTag, "transform, width = $width, height = $height, originalWidth = $originalWidth, originalHeight = $originalHeight, bitmap.width = ${toTransform.width}, bitmap.height = ${toTransform.height}")
            log.debug(logTag, "transform, face = $faceCoordinate")
            log.debug(logTag, "transform, scaleX = $scaleX, faceScaleX = $faceScaleX, scaleY = $scaleY, faceScaleY = $faceScaleY")

            // Equal scales mean the bitmap already has the target's aspect ratio, so nothing
            // overflows and it is returned without resizing.
            if (scaleX == scaleY) {
                toTransform
            } else {
                // Scale to fill the target size, then move the crop window towards the face.
                var x = 0F
                var y = 0F
                // The larger scale makes the bitmap cover the target on both axes, so exactly one
                // axis ends up longer than the target.
                val scale = max(scaleX, scaleY)
                // The face rectangle is in originalWidth by originalHeight coordinates, so it is
                // scaled by target size over original size, not by the decoded bitmap size.
                val faceScale = max(faceScaleX, faceScaleY)
                val scaledWidth = scale * toTransform.width
                val scaledHeight = scale * toTransform.height
                // A smaller scaleX means the width overflows. Example: target 100x100, bitmap
                // 200x100 and original 400x200 give scale 1, a scaled size of 200x100 and
                // faceScale 0.5. A face centred at x 240 maps to 120, which is past the middle
                // (100) but 80 from the right edge, so x = 120 - 50 = 70.
                if (scaleX < scaleY) {
                    val faceCenterX = faceCoordinate.exactCenterX() * faceScale
                    // A face in the left half keeps the crop at the left edge unless its center lies
                    // beyond the first target width, and a face near the right edge pins the crop to the right.
                    x = if (faceCenterX <= scaledWidth / 2) {
                        if (faceCenterX > width) (faceCenterX - width / 2F) else 0F
                    } else if (scaledWidth - faceCenterX <= width / 2) {
                        (scaledWidth - width).coerceAtLeast(0F)
                    } else {
                        (faceCenterX - width / 2F).coerceAtLeast(0F)
                    }
                } else {
                    // The height overflows here, and the crop top follows the same three cases as
                    // the horizontal branch above.
                    val faceCenterY = faceCoordinate.exactCenterY() * faceScale
                    y = if (faceCenterY <= scaledHeight / 2) {
                        if (faceCenterY > height) (faceCenterY - height / 2F) else 0F
                    } else if (scaledHeight - faceCenterY <= height / 2F) {
                        (scaledHeight - height).coerceAtLeast(0F)
                    } else {
                        (faceCenterY - height / 2F).coerceAtLeast(0F)
                    }
                }
                log.debug(logTag,"transform, createScaledBitmap, faceCenterX = ${faceCoordinate.exactCenterX() * faceScale}, faceCenterY = ${faceCoordinate.exactCenterY() * faceScale}, left = $x, top = $y")
                log.debug(logTag,"transform, createScaledBitmap, width = $scaledWidth, height = $scaledHeight")
                log.debug(logTag,"transform, createBitmap, left = $x, top = $y, width = $width, height = $height")
                // Each scaled size is at least the target size, so truncation by toInt, for
                // example 99.9 becoming 99, cannot make it smaller than the target.
                val scaledBitmap = Bitmap.createScaledBitmap(toTransform, scaledWidth.toInt().coerceAtLeast(width), scaledHeight.toInt().coerceAtLeast(height), false)
                Bitmap.createBitmap(scaledBitmap, x.toInt(), y.toInt(), width, height)
            }
        }
        return bitmap
    }

    /**
     * Recomputed on every read. It is the single identity that the equality check, the hash and
     * the disk cache digest all share.
     */
    val cacheKey: String
        get() = "${FaceCropTransformation::class.java.name}key=$key" +
                "width=${faceCoordinate.width()}" +
                "height=${faceCoordinate.height()}" +
                "x=${faceCoordinate.left}" +
                "y=${faceCoordinate.top}" +
                "originalWidth=$originalWidth" +
                "originalHeight=$originalHeight"

    companion object {
        private val logTag = FaceCropTransformation::class.java.simpleName + " - "
    }
}
