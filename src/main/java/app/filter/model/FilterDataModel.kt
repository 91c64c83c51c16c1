/*
 * Carries a filter's name and mapped id through Android Parcels; writeToParcel writes the name
 * then the id, and the creator must read them back in that same order.
 */
package app.filter.model

import android.os.Parcel
import android.os.Parcelable

data class FilterDataModel(
        val name: String?,
        val mappedId: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(mappedId)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android's Parcelable lookup
         * expects to find it.
         */
        @JvmField
        val CREATOR: FilterDataModelCreator = FilterDataModelCreator()
    }

    class FilterDataModelCreator : Parcelable.Creator<FilterDataModel?> {
        override fun createFromParcel(parcel: Parcel): FilterDataModel? {
            return FilterDataModel(name = parcel.readString(), mappedId = parcel.readInt())
        }

        override fun newArray(size: Int): Array<FilterDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
