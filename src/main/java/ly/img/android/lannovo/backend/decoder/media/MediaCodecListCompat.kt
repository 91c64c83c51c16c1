/*
 * Lazily builds the regular-codec MediaCodecList once, caches its codec infos and exposes their
 * count and lookup by index.
 */
package ly.img.android.lannovo.backend.decoder.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList

object MediaCodecListCompat {

    internal val mediaCodecList: MediaCodecList by lazy {
        MediaCodecList(MediaCodecList.REGULAR_CODECS)
    }


    internal val mediaCodecCache: Array<MediaCodecInfo> by lazy {
        mediaCodecList.codecInfos
    }

    val codecCount: Int by lazy { mediaCodecCache.size }

    /**
     * Valid indices run from 0 until codecCount; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    operator fun get(index: Int) = mediaCodecCache[index]

}
