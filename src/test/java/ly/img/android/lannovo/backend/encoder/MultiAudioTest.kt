package ly.img.android.lannovo.backend.encoder

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Mixing two samples as the export and the preview do.
 */
@RunWith(RobolectricTestRunner::class)
class MultiAudioTest {

    @Test
    fun mixingTwoLoudSamplesBendsTowardFullScale() {
        val result = shortArrayOf(20000)

        MultiAudio.mixSamples(result, shortArrayOf(20000), 0f)

        // a + b - ab in the unsigned range: 52768 * 2 * 2 - 52768 * 52768 / 32768 - 65536, shifted back
        assertEquals(27793, result[0].toInt())
    }
}
