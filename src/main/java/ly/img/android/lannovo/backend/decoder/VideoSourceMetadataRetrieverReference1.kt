package ly.img.android.lannovo.backend.decoder

import android.media.MediaMetadataRetriever
import kotlin.jvm.internal.FunctionReferenceImpl

internal class VideoSourceMetadataRetrieverReference1(receiver: VideoSource) : FunctionReferenceImpl(
    0,
    receiver,
    VideoSource::class.java,
    "createMetaDataRetriever",
    "createMetaDataRetriever()Landroid/media/MediaMetadataRetriever;",
    0
), () -> MediaMetadataRetriever {
    override fun invoke(): MediaMetadataRetriever {
        // The receiver is the VideoSource given to the constructor; every call asks it for a new
        // retriever.
        return (this.receiver as VideoSource).createMetaDataRetriever()
    }
}
