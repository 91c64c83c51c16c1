/*
 * Font config item that resolves a Typeface from a family name or a font file, and copies a remote
 * font Uri into a local file when needed. The typeface getter drives this. Off the UI thread it
 * fetches at once through ensureFileLoaded; on the UI thread it schedules that fetch and returns
 * Typeface.DEFAULT until the fetch is done. A lock guards fontUri and fontFile across the fetch,
 * isLocal and parceling.
 */
package app.config6

import android.graphics.Typeface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.lannovo.utils.ThreadUtils
import ly.img.android.lannovo.utils.TypefaceLoader
import ly.img.android.lannovo.utils.UriFileLoader
import java.io.File
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LineInfo : ConfigItem {

    private val lock: Lock = ReentrantLock()

    private var fontFile: File? = null
    private var fontUri: Uri? = null
    private val familyName: String?
    private var baseline = 0f
    private var scale = 1.0f
    protected var external = false

    constructor(id: String, familyName: String?) : super(id) {
        this.familyName = familyName
    }

    /**
     * Reads in the order writeToParcel writes: family name, file, uri, external flag, baseline,
     * scale.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        familyName = parcel.readString()
        fontFile = parcel.readSerializable() as File?
        fontUri = parcel.readParcelable(Uri::class.java.classLoader)
        external = parcel.readByte() != 0.toByte()
        baseline = parcel.readFloat()
        scale = parcel.readFloat()
    }

    final override val assetClass: Class<LineInfo>
        get() = LineInfo::class.java

    /**
     * For a non-file Uri, fetches it through UriFileLoader.fetch, stores the result as fontFile
     * and clears fontUri, so later calls return false. typeface avoids calling this on the UI thread.
     */
    open fun ensureFileLoaded(): Boolean {
        // isLocal holds the lock only for its own check. If another thread clears fontUri before
        // this lock is taken, the elvis returns false instead of fetching again, and the finally
        // block still unlocks.
        if (fontUri != null && !isLocal) {
            lock.lock()
            try {
                fontFile = UriFileLoader.fetch(fontUri ?: return false)
                // Clearing the Uri makes isLocal true, so later calls to this method and to
                // typeface skip the fetch.
                fontUri = null
            } finally {
                lock.unlock()
            }
            return true
        }
        return false
    }

    open val typeface: Typeface
        get() {
            val fontUri = fontUri
            if (!isLocal) {
                if (ThreadUtils.thisIsUiThread()) {
                    Log.e("BrivaTixSdk", "Please call FontAsset cacheExternalAsset() before you use external asset in main thread.")
                    // The task is named with this object's identity hash, giving each asset its
                    // own task name.
                    ThreadUtils.postTask(object : ThreadUtils.NamedRunnable("font_loader" + System.identityHashCode(this)) {
                        override fun run() {
                            Log.e("BrivaTixSdk", "Preload FontAsset")
                            ensureFileLoaded()
                        }
                    })
                    return Typeface.DEFAULT
                } else {
                    ensureFileLoaded()
                }
            } else if (fontUri != null && "file" == fontUri.scheme) {
                val path = fontUri.path
                if (path != null) {
                    fontFile = File(path)
                }
            }
            val typeface: Typeface?
            typeface = if (familyName != null) {
                TypefaceLoader.fromFamilyName(familyName)
            } else if (fontFile != null) {
                TypefaceLoader.fromFile(fontFile!!)
            } else {
                null
            }
            // Any loading failure logs the qualified id and returns Typeface.DEFAULT, so callers
            // never receive null.
            return if (typeface != null) {
                typeface
            } else {
                Log.e("BRIVATIX", "Font loading error for asset with id: $qualifiedId")
                Typeface.DEFAULT
            }
        }

    /**
     * Whether the font's typeface is bold.
     */
    val isBold: Boolean
        get() = typeface.isBold

    open val isLocal: Boolean
        get() {
            lock.lock()
            try {
                // Local means no Uri is left or the Uri has the file scheme. A remote Uri stays
                // non-local until ensureFileLoaded clears it.
                return fontUri == null || fontUri!!.scheme == "file"
            } finally {
                lock.unlock()
            }
        }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeString(familyName)
        // Holding the lock keeps fontFile and fontUri from being written in the middle of a
        // concurrent fetch.
        lock.lock()
        try {
            parcel.writeSerializable(fontFile)
            parcel.writeParcelable(fontUri, i)
        } finally {
            lock.unlock()
        }
        parcel.writeByte((if (external) 1 else 0).toByte())
        parcel.writeFloat(baseline)
        parcel.writeFloat(scale)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LineInfo> = object : Parcelable.Creator<LineInfo> {
            override fun createFromParcel(`in`: Parcel): LineInfo {
                return LineInfo(`in`)
            }

            override fun newArray(size: Int): Array<LineInfo?> {
                return arrayOfNulls(size)
            }
        }
        @JvmField
        var fallbackName: String? = null
        @JvmField
        var defaultFont: LineInfo = object : LineInfo("DEFAULT", "") {
            override val typeface: Typeface
                get() = Typeface.DEFAULT
        }
    }
}
