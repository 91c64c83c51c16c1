/*
 * On each call, supplies a MediaMetadataRetriever by delegating to the receiver's
 * createMetaDataRetriever.
 */
package ly.img.android.lannovo.backend.decoder

import android.media.MediaMetadataRetriever

internal class VideoSourceMetadataRetrieverReference1(private val receiver: VideoSource) : () -> MediaMetadataRetriever {
    override fun invoke(): MediaMetadataRetriever {
        return receiver.createMetaDataRetriever()
    }
}
