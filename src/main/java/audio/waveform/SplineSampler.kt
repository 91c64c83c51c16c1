/*
 * Samples one interleaved channel of 16-bit audio at fractional frame positions by cubic Hermite
 * interpolation. The tangents are computed once at construction and scaled down where they are
 * steep.
 */
package audio.waveform

/**
 * This class implements a piecewise cubic Hermite interpolation,
 * aka "Cardinal Splines"
 */
internal class SplineSampler(
    private val samples: ShortArray,
    private val offset: Int,
    private val stride: Int,
    monotonicBuffer: FloatArray,
) {
    /**
     * Number of frames; integer division drops a trailing partial frame, so 7 samples with stride
     * 2 give 3 frames.
     */
    private val length = samples.size / stride
    /**
     * The caller's buffer is reused, and overwritten, only when its size equals the frame count.
     */
    private val tangents = if (monotonicBuffer.size == length) {
        monotonicBuffer
    } else {
        FloatArray(length)
    }

    init {
        computeTangents()
    }

    private fun dp(index: Int): Float {
        val i = index * stride + offset
        return samples[i + stride] - samples[i].toFloat()
    }

    fun valueAt(position: Float): Short {
        val size = length

        if (size < 2)
            // With fewer than two frames this returns the array's first element, ignoring offset,
            // or 0 when the array is empty.
            return samples.getOrElse(0) { 0 }

        if (position <= 0) return samples[offset]
        if (position >= size - 1) return this.samples[(size - 1) * stride + offset]

        val int = position.toInt()
        if (position == int.toFloat())
            return this.samples[int * stride + offset]

        val fraction = position - int.toFloat()

        val frac2 = fraction * fraction

        val base = this.samples[int * stride + offset].toFloat()
        val m0 = tangents[int + 0]
        val m1 = tangents[int + 1]

        // These are the Hermite basis weights. At fraction 0.5 they are 0.5, 0.5, 0.125 and
        // -0.125, which gives the midpoint of the two frames plus (m0 - m1) / 8.
        val y1 = (3 - 2 * fraction) * frac2 * samples[(int + 1) * stride + offset] +
                m1 * frac2 * (fraction -1) +
                m0 * fraction *  (1 - fraction) * (1 - fraction) +
                base * (2 * fraction + 1) * (1-fraction) * (1 - fraction)


        return Math.rint(y1.toDouble()).toFloat().toInt().toShort()
    }

    fun computeTangents() {
        val size = length

        if (size < 2)
            return

        val lastIndex = size - 1

        // boundaries conditions
        tangents[0] = dp(0)
        for (i in 1 until lastIndex) {
            tangents[i] = 0.5f * (dp(i) + dp(i - 1))
        }
        tangents[lastIndex] = dp(lastIndex - 1)

        // Fritsch–Carlson check (do not create any extrema that aren't already here)
        // Normalized tangents
        for (i in 0 until lastIndex) {
            val delta = dp(i)
            if (delta == 0f) {
                tangents[i] = 0f
                tangents[i + 1] = 0f
            } else {

                val a = tangents[i] / delta
                val b = tangents[i + 1] / delta

                val hypot = Math.hypot(a.toDouble(), b.toDouble()).toFloat()

                // Tangent pairs outside radius 3 are scaled onto it. For example, delta 2 with
                // tangents 8 and 0 gives a = 4, hypot 4 and factor 0.75, so the new tangent is 6.
                if (hypot > 3f) {
                    val factor = 3f / hypot
                    tangents[i] = a * factor * delta
                    tangents[i + 1] = b * factor * delta
                }
            }
        }
    }
}
