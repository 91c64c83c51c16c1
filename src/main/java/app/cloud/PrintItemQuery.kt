package app.cloud

import android.os.Parcel
import android.os.Parcelable
import com.minonia.cloud.sdk.SortBy

/**
 * Parameters of a query for print items
 * @param fileExtension the file extensions of the results
 * @param startIndex the index where to start retrieving the data from
 * @param limit the limit of the results the query will retrieve
 * @param sortBy the value to sort by
 * @param isAscending should the sort be ascending
 */
data class PrintItemQuery(val fileExtension: ArrayList<String>,
                          val startIndex: Int,
                          val limit: Int,
                          val sortBy: SortBy,
                          val isAscending: Boolean) : Parcelable{

    /**
     * The extension count comes first, and each entry must be non-null, or the !! in the read
     * fails.
     */
    private constructor(parcel: Parcel) : this(
        ArrayList<String>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readString()!!)
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        SortBy.valueOf(parcel.readString()!!),
        parcel.readInt() != 0) {
    }

    /**
     * The write order of count, extensions, startIndex, limit, sort name and flag must match the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fileExtension.size)
        fileExtension.forEach {
            parcel.writeString(it)
        }
        parcel.writeInt(startIndex)
        parcel.writeInt(limit)
        parcel.writeString(sortBy.name)
        // The Boolean is stored as an Int, and any nonzero value reads back as true.
        parcel.writeInt(if (isAscending) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrintItemQuery> {
        override fun createFromParcel(parcel: Parcel): PrintItemQuery {
            return PrintItemQuery(parcel)
        }

        override fun newArray(size: Int): Array<PrintItemQuery?> {
            return arrayOfNulls(size)
        }
    }
}
