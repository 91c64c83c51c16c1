package ly.img.android.lannovo.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import drawing.drawImage
import drawing.setPaintAlpha
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.kotlin_extension.ImageDrawMode
import random.ParkMillerRandom as DataSession
import ranges.TextRange
import obvilix.ObviLixSize as TextDesignSize

/**
 * Text design background that scatters particle images around the text.
 *
 * @param images is a list of image sources for the particle pool.
 * @param particleScale define the size of a particle relative to text-design frame width.
 * @param particleCount is the maximum number of particles that will be drawn.
 */
open class ObviLixParticlesBackground(
    private val images: List<ImageSource>,
    private val particleScale: Float = 0.04f,
    private val particleCount: Int = 50
) : ObviLixBackground {
    val paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    /**
     * @suppress
     */
    override fun draw(
        canvas: Canvas,
        size: TextDesignSize,
        relativeInsets: MultiRect,
        alpha: Int,
        pseudoRandom: DataSession
    ) {
        // An empty pool would leave randomItem nothing to pick from, so this fails early instead.
        if (images.isEmpty()) {
            throw RuntimeException("Images are empty!")
        }

        // Placement works on a grid of 1000 by 1000 units, and the y values are multiplied by the
        // aspect ratio so the particles keep their shape after they are scaled back to the box.
        val relativeSize = 1000f

        // Build relative insets
        val relativePlacementRect = MultiRect.obtain(0f, 0f, relativeSize, relativeSize)
        relativePlacementRect.top += (relativeInsets.top * relativeSize * size.aspectRatio).roundToInt()
        relativePlacementRect.left += (relativeInsets.left * relativeSize).roundToInt()

        relativePlacementRect.right -= (relativeInsets.right * relativeSize).roundToInt()
        relativePlacementRect.bottom -= (relativeInsets.bottom * relativeSize * size.aspectRatio).roundToInt()

        // Generate a list of positions, where particles will be draw.
        // They are relative to the relativeSize with aspect ratio correction for y coordinate
        val particles = ArrayList<ObviLixParticle>()
        var totalTries = 0
        // The attempts are capped at 1000, so a crowded area ends with fewer than particleCount
        // particles and the loop still stops.
        while (particles.size < particleCount && totalTries++ < 1000) {
            val particleSize = (relativeSize * particleScale).roundToInt()
            val particleSizeY = (relativeSize * particleScale * size.aspectRatio).roundToInt()

            // The centre is kept at least one particle size away from each grid edge. At scale
            // 0.04 the size is 40, so x lies in 40..960.
            val particleX = pseudoRandom.nextInRange(TextRange(particleSize, 1000 - particleSize))
            val particleY = pseudoRandom.nextInRange(TextRange(particleSizeY, 1000 - particleSizeY))
            val particleRect = MultiRect.obtain(
                (particleX - particleSize).toFloat(),
                (particleY - particleSizeY).toFloat(),
                (particleX + particleSize).toFloat(),
                (particleY + particleSizeY).toFloat()
            )

            // Skip particles that overlap the text area or another particle
            val isASpaceLeft = particleRect.intersect(relativePlacementRect)

            // A particle is rejected if it overlaps the text area or any particle already placed,
            // so the particles never overlap.
            if (isASpaceLeft || particles.any { particleRect.intersect(it.frame) }) {
                continue
            }

            particles.add(ObviLixParticle(particleRect))
        }

        setPaintAlpha(paint, alpha)
        canvas.save()

        // Scale back to real box size
        val scaleX = size.width / relativeSize
        // The grid is scaled back on each axis separately. Since y was already corrected by the
        // aspect ratio, circles stay round.
        val scaleY = size.height / relativeSize
        for (particle in particles) {
            val drawable = pseudoRandom.pickFrom(images)

            // Random alpha for each particle
            paint.alpha = pseudoRandom.nextInRange(TextRange(140, 230)) * alpha / 255

            // The pseudo-random draws happen in a fixed order: first the image, then the alpha.
            // The same session therefore gives the same picture every time.
            val contentRect = particle.getContentFrame()
            contentRect.multiplyXY(scaleX, scaleY)

            drawImage(canvas, drawable, contentRect, paint, ImageDrawMode.FIT)

            contentRect.recycle()
        }

        canvas.restore()
    }
}
