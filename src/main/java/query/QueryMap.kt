/*
 * Makes a string-to-string map Parcelable. writeToParcel and createFromParcel must use the same
 * layout: the count, then alternating keys and values.
 */
package query

import android.os.Parcel
import android.os.Parcelable

data class QueryMap(val map: Map<String, String>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written first so the reader knows how many pairs follow; two entries write 2, key1,
        // value1, key2, value2.
        out.writeInt(map.size)
        for (entry in map) {
            out.writeString(entry.key)
            out.writeString(entry.value)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QueryMap> = QueryMapCreator()
    }

    private class QueryMapCreator : Parcelable.Creator<QueryMap> {
        override fun createFromParcel(parcel: Parcel): QueryMap {
            val mapSize = parcel.readInt()
            // LinkedHashMap keeps the written entry order.
            val map: MutableMap<String?, String?> = LinkedHashMap(mapSize)
            var i = 0
            while (i < mapSize) {
                // The key is read before the value, matching the write order.
                map.put(parcel.readString(), parcel.readString())
                i++
            }
            return QueryMap(map as Map<String, String>)
        }

        override fun newArray(size: Int): Array<QueryMap?> = arrayOfNulls(size)

    }

}
