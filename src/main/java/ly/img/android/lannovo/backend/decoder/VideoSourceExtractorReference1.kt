package ly.img.android.lannovo.backend.decoder

import android.media.MediaExtractor
import kotlin.jvm.internal.FunctionReferenceImpl

internal class VideoSourceExtractorReference1(receiver: VideoSource) : FunctionReferenceImpl(
    0,
    receiver,
    VideoSource::class.java,
    "createMediaExtractor",
    "createMediaExtractor()Landroid/media/MediaExtractor;",
    0
), () -> MediaExtractor {
    override fun invoke(): MediaExtractor {
        // The receiver is the VideoSource given to the constructor; every call asks it for an
        // extractor.
        return (this.receiver as VideoSource).createMediaExtractor()
    }
}
