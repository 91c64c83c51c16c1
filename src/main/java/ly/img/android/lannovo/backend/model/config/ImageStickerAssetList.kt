/*
 * A sticker asset that also serves as an indexed list of sticker assets, and can be built only
 * from a Parcel. The superclass constructor reads the id, source and mode first, then init reads
 * the list, mirroring writeToParcel. Its variant count is the number of listed assets rather than
 * the source's own count. equals compares the source, the list and the mode.
 */
package ly.img.android.lannovo.backend.model.config

import android.os.Parcel
import android.os.Parcelable

import app.config6.ConfigItem

class ImageStickerAssetList protected constructor(parcel: Parcel) : ImageStickerAsset(parcel), ConfigItem.AssetList {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageStickerAssetList> = object : Parcelable.Creator<ImageStickerAssetList> {
            override fun createFromParcel(source: Parcel): ImageStickerAssetList {
                return ImageStickerAssetList(source)
            }

            override fun newArray(size: Int): Array<ImageStickerAssetList?> {
                return arrayOfNulls(size)
            }
        }
    }

    private val assets: MutableList<ImageStickerAsset>


    /**
     * init runs after the superclass Parcel constructor, so the list is read from the stream only
     * after the source and the mode index.
     */
    init {
        @Suppress("UNCHECKED_CAST")
        this.assets = parcel.readArrayList(ImageStickerAsset::class.java.classLoader) as MutableList<ImageStickerAsset>
    }

    override val size: Int
        get() = assets.size

    /**
     * get, getItem and getAsset all index the list directly, so an index outside 0 until size
     * throws IndexOutOfBoundsException.
     */
    override fun get(index: Int): ConfigItem = getItem(index)

    fun getItem(position: Int): ConfigItem {
        return assets[position]
    }

    override fun getVariantCount(): Int {
        return assets.size
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ImageStickerAssetList

        // Sources, assets and option mode are compared, so equal lists share a hashCode.
        return this.getSource() == that.getSource() &&
            this.assets == that.assets &&
            getOptionMode() == that.getOptionMode()
    }

    override fun hashCode(): Int {
        // The source is left out of the hash. This stays consistent with equals, because equal
        // lists already share their assets and mode.
        return 31 * this.assets.hashCode() + (if (getOptionMode() != null) getOptionMode().hashCode() else 0)
    }

    fun getAsset(nextInt: Int): ImageStickerAsset {
        return assets[nextInt]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(assets)
    }

    override fun describeContents(): Int {
        return 0
    }
}
