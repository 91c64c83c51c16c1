/*
 * Gson builds a person from JSON here, and the SearchPerson interface exposes it, with null fields
 * turned into empty strings or a blank DefaultFace. Callers can use the setters to fill in fields
 * after construction. writeToParcel and the CREATOR companion must stay in lockstep. Both handle
 * the fields in the same order, with an int flag before the optional default face and before the
 * face list.
 */
package com.minonia.android.tagging.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchPerson
import kotlinx.parcelize.parcelableCreator

class Person(
    @SerializedName("nbOccurrences")
    private var nbOccurrences: Int = 0,
    @SerializedName("id")
    private var idValue: String? = null,
    @SerializedName("name")
    private var nameValue: String? = null,
    @SerializedName("hidden")
    var hidden: Boolean = false,
    @SerializedName("defaultFace")
    private var defaultFace: DefaultFace? = null,
    @SerializedName("faces")
    var facesList: List<Face>? = null,
) : SearchPerson {

    override fun getMimeType(): String = ""

    override fun getCreatedDate(): String = ""

    /**
     * A missing default face yields a fresh DefaultFace instead of null, so callers get a non-null
     * SearchFace.
     */
    override fun getFace(): SearchFace = defaultFace ?: DefaultFace()

    /**
     * Copies into a new ArrayList so the result takes the List<SearchFace> type; a null list gives
     * an empty one.
     */
    override fun getFaces(): List<SearchFace> = ArrayList(facesList ?: emptyList())

    /**
     * Id and name fall back to an empty string when no value was set.
     */
    override fun getId(): String = idValue ?: ""

    override fun getName(): String = nameValue ?: ""

    override fun getOccurenceCount(): Int = nbOccurrences

    fun setNbOccurrences(nbOccurrences: Int) {
        this.nbOccurrences = nbOccurrences
    }

    fun setId(id: String) {
        idValue = id
    }

    fun setName(name: String) {
        nameValue = name
    }

    fun setDefaultFace(defaultFace: DefaultFace) {
        this.defaultFace = defaultFace
    }

    override fun describeContents() = 0

    /**
     * Writes in this order: count, id, name, hidden as 0 or 1, a presence flag and the default
     * face, then a presence flag, the size and each face. createFromParcel reads in exactly this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nbOccurrences)
        parcel.writeString(idValue)
        parcel.writeString(nameValue)
        parcel.writeInt(if (hidden) 1 else 0)
        defaultFace?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // A null list writes only the flag 0; a list of two faces writes 1, then 2, then both
        // faces.
        if (facesList != null) {
            parcel.writeInt(1)
            parcel.writeInt(facesList?.size ?: 0)
            facesList?.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person {
            val count = parcel.readInt()
            val id = parcel.readString()
            val name = parcel.readString()
            val hidden = parcel.readInt() != 0
            // A nonzero flag means a DefaultFace follows in the parcel; with a flag of 0 the
            // default face stays null.
            val defaultFace = if (parcel.readInt() != 0) {
                parcelableCreator<DefaultFace>().createFromParcel(parcel)
            } else {
                null
            }
            var facesList: ArrayList<Face>? = null
            // A flag of 0 keeps facesList null, not empty, matching what was written; otherwise
            // the size read next sets how many faces the loop reads.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                facesList = ArrayList<Face>(size).apply {
                    var i = size
                    while (i != 0) {
                        this.add(parcelableCreator<Face>().createFromParcel(parcel))
                        i--
                    }
                }
            }

            return Person(count, id, name, hidden, defaultFace, facesList)
        }

        override fun newArray(size: Int): Array<Person?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Debug text; the cd part is empty because getCreatedDate returns an empty string.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("[")
                .append("id=")
                .append(idValue)
                .append(",")
                .append("name=")
                .append(nameValue)
                .append(",")
                .append("count=")
                .append(getOccurenceCount())
                .append(",")
                .append("face=")
                .append(defaultFace)
                .append(",")
                .append("cd=")
                .append(getCreatedDate())
                .append(",")
                .append("faces=")
                .append(facesList)
                .append("]")
        }.toString()
    }
}
