/*
 * Defines a closed set of three action kinds that Android components can pass to each other as
 * Parcelables. Each subclass writes its own Parcelable support by hand. writeToParcel writes its
 * fields in a fixed order, and the CREATOR in its companion reads them back in that same order.
 * Adding, removing or reordering a field therefore means changing both sides together.
 */
package app.zenvara

import android.os.Parcel
import android.os.Parcelable
import com.minonia.android.features.welbevik.model.payload.AlbumType

sealed class ZenvaRaAction : Parcelable {
    class GroupQueryAction(val groupQueryType: String) : ZenvaRaAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GroupQueryAction> =
                object : Parcelable.Creator<GroupQueryAction> {
                    override fun createFromParcel(source: Parcel): GroupQueryAction {
                        // The non-null assertion throws if the parcel holds a null string here.
                        return GroupQueryAction(source.readString()!!)
                    }

                    override fun newArray(size: Int): Array<GroupQueryAction?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(groupQueryType)
        }
    }

    class CreateAlbumAction(
        val defaultName: String,
        val positiveButtonText: String,
        val albumType: AlbumType
    ) : ZenvaRaAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CreateAlbumAction> =
                object : Parcelable.Creator<CreateAlbumAction> {
                    override fun createFromParcel(source: Parcel): CreateAlbumAction {
                        return CreateAlbumAction(
                            source.readString()!!,
                            source.readString()!!,
                            AlbumType.valueOf(source.readString()!!)
                        )
                    }

                    override fun newArray(size: Int): Array<CreateAlbumAction?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(defaultName)
            dest.writeString(positiveButtonText)
            // Writing the name pairs with valueOf on read, and the ordinal is not stored.
            dest.writeString(albumType.name)
        }
    }

    class RenameAction(val currentName: String) : ZenvaRaAction() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RenameAction> =
                object : Parcelable.Creator<RenameAction> {
                    override fun createFromParcel(source: Parcel): RenameAction {
                        return RenameAction(source.readString()!!)
                    }

                    override fun newArray(size: Int): Array<RenameAction?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(currentName)
        }
    }

}
