/*
 * Parcelable config item that wraps an AudioSource with an optional uri string, a display name and
 * a cached duration in whole seconds. It is built only from a Parcel: the base ConfigItem fields
 * come first, then the asset's own fields, in the same order on read and write.
 */
package app.config6

import android.os.Parcel
import android.os.Parcelable
import com.minonia.android.search.ui.fragments.TimeUnitConverter
import ly.img.android.lannovo.backend.decoder.AudioSource
import java.util.concurrent.TimeUnit

/**
 * Config asset for [AudioSource]
 */
class AudioAsset : ConfigItem {
    private val type: Class<AudioAsset> = AudioAsset::class.java
    val audioSource: AudioSource
    private var uriString: String?
    private var displayName: String?
    private var durationSeconds: Int = -1

    constructor(parcel: Parcel) : super(parcel) {
        // The result is forced non-null, so a parcel holding a null AudioSource throws here.
        audioSource = parcel.readParcelable(AudioSource::class.java.classLoader)!!
        uriString = parcel.readString()
        displayName = parcel.readString()
        durationSeconds = parcel.readInt()
    }

    override val assetClass: Class<AudioAsset>
        get() = type

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(audioSource, flags)
        dest.writeString(uriString)
        dest.writeString(displayName)
        // -1 means the duration is not computed yet. The first write fills it by converting the
        // source's microseconds to seconds, and later writes reuse the stored value.
        if (durationSeconds <= -1) {
            durationSeconds = TimeUnitConverter.convert(audioSource.durationInMicroseconds, TimeUnit.MICROSECONDS, TimeUnit.SECONDS).toInt()
        }
        dest.writeInt(durationSeconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AudioAsset> = object : Parcelable.Creator<AudioAsset> {
            override fun createFromParcel(source: Parcel): AudioAsset {
                return AudioAsset(source)
            }

            override fun newArray(size: Int): Array<AudioAsset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
