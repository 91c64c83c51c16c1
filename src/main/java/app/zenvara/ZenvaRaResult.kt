/*
 * Defines three result kinds as hand-written Parcelables. Each carries the ZenvaRaAction it
 * answers, plus either a name or a ZenvaRaResponse. Each writes the action first with
 * writeParcelable and then its payload, and each CREATOR reads them in that same order. The action
 * is private, so outside code reaches only the name or data. Inside the class, the action is used
 * only to carry it across the parcel.
 */
package app.zenvara

import android.os.Parcel
import android.os.Parcelable

sealed class ZenvaRaResult : Parcelable {
    /**
     * Same parcel layout as ItemNameResponse: the action followed by the name string.
     */
    class ItemRenameResponse(private val action: ZenvaRaAction, val name: String) :
        ZenvaRaResult() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemRenameResponse> =
                object : Parcelable.Creator<ItemRenameResponse> {
                    override fun createFromParcel(source: Parcel): ItemRenameResponse {
                        // The class loader is needed to find the concrete ZenvaRaAction
                        // subclass; the action is read before the name, matching writeToParcel.
                        return ItemRenameResponse(source.readParcelable<ZenvaRaAction>(ItemRenameResponse::class.java.classLoader)!!, source.readString()!!);
                    }

                    override fun newArray(size: Int): Array<ItemRenameResponse?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        /**
         * No file descriptors are written, so the contents mask is zero.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable also records the action's class name, which the reader uses to
            // recreate the right subclass.
            dest.writeParcelable(action, flags)
            dest.writeString(name)
        }
    }

    class ItemNameResponse(private val action: ZenvaRaAction, val name: String) :
        ZenvaRaResult() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ItemNameResponse> =
                object : Parcelable.Creator<ItemNameResponse> {
                    override fun createFromParcel(source: Parcel): ItemNameResponse {
                        return ItemNameResponse(source.readParcelable<ZenvaRaAction>(ItemNameResponse::class.java.classLoader)!!, source.readString()!!);
                    }

                    override fun newArray(size: Int): Array<ItemNameResponse?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(action, flags)
            dest.writeString(name)
        }
    }

    class ActionDataResponse(private val action: ZenvaRaAction, val data: ZenvaRaResponse) :
        ZenvaRaResult() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActionDataResponse> =
                object : Parcelable.Creator<ActionDataResponse> {
                    override fun createFromParcel(source: Parcel): ActionDataResponse {
                        // The data was written inline with no class name, so it is read with
                        // ZenvaRaResponse's generated creator directly, right after the action.
                        return ActionDataResponse(source.readParcelable<ZenvaRaAction>(ActionDataResponse::class.java.classLoader)!!, kotlinx.parcelize.parcelableCreator<ZenvaRaResponse>().createFromParcel(source));
                    }

                    override fun newArray(size: Int): Array<ActionDataResponse?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(action, flags)
            // Calls writeToParcel directly instead of writeParcelable, which keeps the payload
            // without a header and must stay matched with the creator above.
            data.writeToParcel(dest, flags)
        }
    }
}
