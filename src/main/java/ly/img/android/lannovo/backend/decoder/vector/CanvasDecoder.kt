package ly.img.android.lannovo.backend.decoder.vector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.Log
import androidx.annotation.Keep
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.Decoder
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.constant.DrawableState
import ly.img.android.lannovo.utils.Logger
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.SingletonReference
import ly.img.android.lannovo.utils.ThreadUtils
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * The CanvasDecoder base class is used to make it possible to draw vector objects as Decoder.
 * This file can not be used as a stand-alone class. You have to override the empty Drawable class.
 * In the constructor you specify the [CanvasDecoderDrawable] class and can use it afterward like
 * a normal [Decoder].
 */
@Keep
open class CanvasDecoder(
    context: Context,
    private var drawClass: Class<out CanvasDecoderDrawable>
) : Decoder() {

    /**
     * Held weakly so the decoder never keeps an Activity alive; the factory may then pass a null
     * context to the drawable constructor.
     */
    private val contextValue = WeakReference<Context>(context)

    /**
     * The drawable that is used instead, when the original one
     * can't be created.
     */
    private val brokenDrawable = object : CanvasDecoderDrawable() {
        override fun calculateSize(): ImageSize {
            return ImageSize(1024, 1024)
        }

        override fun draw(canvas: Canvas) {
            val imgSize = 1024f

            val textPaint = TextPaint()
            textPaint.color = Color.BLACK

            textPaint.textSize = 100f
            textPaint.textAlign = Paint.Align.CENTER

            canvas.drawRect(0f, 0f, imgSize, imgSize, textPaint)
            textPaint.color = Color.WHITE

            val metrics = textPaint.fontMetrics
            val textHeight =
                metrics.bottom - metrics.top

            // Starts one and a half line heights above the centre, so the three lines end up
            // roughly centred vertically.
            var textTop = imgSize / 2 - 1.5f * textHeight

            canvas.drawText(
                "Can't create Class",
                imgSize / 2,
                textTop,
                textPaint
            )
            textTop += textHeight
            canvas.drawText("this could be a", imgSize / 2, textTop, textPaint)
            textTop += textHeight
            canvas.drawText("Proguard/R8 Issue", imgSize / 2, textTop, textPaint)
        }
    }
    /**
     * Creates a new instance of [SingletonReference] for the [drawInstance].
     */
    private val drawInstance = SingletonReference<CanvasDecoderDrawable>(factory = {
        try {
            /** Try to load from constructor with context as parameter. */
            drawClass.getConstructor(Context::class.java).newInstance(contextValue.get())
        } catch (e: NoSuchMethodException) {
            // Reached only when no single-Context constructor exists; the no-argument constructor
            // is tried next.
            try {
                /** Try to load from the constructor without parameters. */
                drawClass.newInstance()
            } catch (e: InstantiationException) {
                Log.e(
                    "FATAL EXCEPTION", "\n" + """
                    Can't create new ${drawClass.name}(context),
                    because you need a constructor with the context parameter only OR without any parameter.
                    If you have this constructor this could be a proguard issue.
                 """.trimIndent(), e
                )
                // The placeholder is returned instead of throwing, so rendering still yields a
                // 1024x1024 image.
                brokenDrawable
            }
        } catch (e: Exception) {
            Log.e("FATAL EXCEPTION", "Can't create CanvasDecoder.Drawable instance, because", e)
            // Any other reflection failure, such as an exception thrown inside the constructor,
            // also falls back to the placeholder.
            brokenDrawable
        }
    })

    /**
     * Renders and returns the image as a bitmap.
     */
    private fun drawAsBitmap(slice: MultiRect?, sample: Float): Bitmap {
        val bitmap: Bitmap
        val canvas: Canvas

        // With a slice, the bitmap covers only the slice and the canvas is shifted so the slice
        // origin lands at 0,0.
        if (slice != null) {
            // Every dimension is clamped to at least 1 pixel, because createBitmap rejects zero
            // sizes, e.g. 0.4 rounds to 0 and becomes 1.
            bitmap = Bitmap.createBitmap(
                (slice.width() / sample).roundToInt().coerceAtLeast(1),
                (slice.height() / sample).roundToInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bitmap)
            canvas.translate(-slice.left, -slice.top)
        } else {
            bitmap = Bitmap.createBitmap(
                (size.width / sample).roundToInt().coerceAtLeast(1),
                (size.height / sample).roundToInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bitmap)
        }

        canvas.save()
        // A sample of 2 scales drawing by 0.5, so a 1024 drawable fills a 512 bitmap.
        val sampleNoise = 1f / sample
        try {
            canvas.scale(sampleNoise, sampleNoise)
            drawInstance.value?.draw(canvas)
        } finally {
            // Restoring in finally keeps save and restore balanced even when the drawable throws.
            canvas.restore()
        }
        // Detaches the bitmap from the canvas before it is returned to the caller.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * Calculates the [bounds] for the [region].
     *
     * @param bounds The [bounds] of the image.
     * @param region The target region to render.
     */
    protected fun calculateImageSlice(bounds: RectF, region: RectF): MultiRect {
        val sample = calculateExactSample(bounds.width(), bounds.height(), true)
        return MultiRect.obtainFromRectF(region).apply {
            offset(-bounds.left, -bounds.top)
            scale(sample)
        }
    }

    override fun decodeSize(): ImageSize {
        /**
         * On the main thread the size is calculated on a worker thread, while the main thread waits for it.
         */
        if (ThreadUtils.thisIsUiThread()) {
            // A warning only: the size is still computed and returned below.
            Log.e("CanvasDrawable", "DecodeSize in mainThread not allowed\n" + Logger.stackTrace())
            try {
                val mainJob = ThreadUtils.ThreadResult<ImageSize>()
                // The lock is taken before the worker starts, so awaitResult blocks until
                // setResult has run.
                mainJob.lock()
                thread {
                    mainJob.setResult(drawInstance.value?.size ?: ImageSize.EMPTY)
                }
                return mainJob.awaitResult()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any failure while waiting produces an empty size instead of an exception.
            return ImageSize.EMPTY
        }

        return drawInstance.value?.size ?: ImageSize.EMPTY
    }

    override fun getBitmap(requestedWidth: Int, requestedHeight: Int, ignored: Boolean, state: DrawableState?): Bitmap? {
        // The request dimensions become an exact float sample; the whole image is drawn with no
        // slice.
        return drawAsBitmap(null, calculateExactSample(requestedWidth.toFloat(), requestedHeight.toFloat(), true))
    }

    override fun getDrawable(): Drawable? {
        Log.w("BRIVATIX", "getDrawable is not implemented for CanvasDecoder.")
        return BitmapDrawable(
            LANNOVO.getAppResource(),
            ResourceUtils.dummyBitmap()
        )
    }

    override fun isVector(): Boolean = true

    open fun invalidate() {
        // Dropping the cached instance forces a fresh drawable, and so a fresh lazy size, on next
        // use.
        drawInstance.forceDestroy()
        invalidateSize()
    }

    override fun getBitmap(bounds: RectF, region: RectF): Bitmap {
        val imageSlice = calculateImageSlice(bounds, region)
        // Width and height are passed here, as in calculateImageSlice.
        val sample = calculateExactSample(bounds.width(), bounds.height(), true)
        val bitmap = drawAsBitmap(imageSlice, sample)
        // The pooled slice is returned once drawing has finished and is not used afterward.
        imageSlice.recycle()
        return bitmap
    }


    /**
     * Integer sample path: the given slice is drawn as is, without the offset step in
     * calculateImageSlice.
     */
    override fun getBitmap(slice: MultiRect?, sample: Int): Bitmap? {
        return drawAsBitmap(slice, sample.toFloat())
    }

    companion object {
        /** Display density of the app resources. */
        private val density: Float = LANNOVO.getAppResource().displayMetrics.density

        /** Maximum cache size, scaled by the display density in both dimensions. */
        private val maxCacheSize: Int = ceil((16384 * density).toDouble() * density).toInt()
    }
}
