/*
 * Renders a VideoSource frame at the given time onto the Surface this decoder was built with.
 */
package ly.img.android.lannovo.backend.decoder.video

import android.view.Surface
import ly.img.android.lannovo.backend.decoder.VideoSource

open class VideoFrameDecoder(val surface: Surface) {

    companion object {
        private fun doExtract(
            surface: Surface,
            source: VideoSource,
            usTimeSec: Long
        ) {
            source.setSurface(surface)
            // The empty callback means nothing further happens once the frame is pulled.
            source.pullNextFrame(usTimeSec) {}
        }
    }

    fun setFrame(usTimeSec: Long, videoSource: VideoSource) {
        doExtract(surface, videoSource, usTimeSec)
    }
}
