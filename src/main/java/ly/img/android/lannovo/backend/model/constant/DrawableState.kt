package ly.img.android.lannovo.backend.model.constant

import android.R
import android.os.Parcel
import android.os.Parcelable

/**
 * Helper class to encapsulate integer values of [android.R.attr] state attributes.
 */
class DrawableState : Parcelable {
    /**
     * The state attribute ids of this drawable state.
     */
    val values: IntArray

    /** The state ids in the form StateListDrawable takes them. */
    val stateSet: IntArray
        get() = values

    /**
     * A [Parcelable].
     *
     * @param parcel A `Parcel` in which the DrawableState should read itself from.
     */
    constructor(parcel: Parcel) {
        // createIntArray gives null when a null array was written, and the !! then throws.
        // writeToParcel always writes a non-null array, so a round trip succeeds.
        this.values = parcel.createIntArray()!!
    }

    /**
     * Creates a new drawable state with the given values.
     *
     * @param values One or more state attribute ids of [android.R.attr].
     */
    constructor(vararg values: Int) {
        this.values = values
    }

    /**
     * Creates a new drawable state with the given boxed values.
     *
     * @param values One or more state attribute ids of [android.R.attr].
     */
    constructor(values: Array<Int>) {
        this.values = values.toIntArray()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must stay in step with the Parcel constructor, which reads this one int array back.
        dest.writeIntArray(values)
    }

    companion object {

        // Collects all "state_" attribute ids of android.R.attr by reflection.
        @JvmField
        val stateIds = HashMap<String, Int>().apply {
            // The android.R.attr fields are static, so getInt takes null as the instance. Only
            // names with the "state_" prefix are kept, with the field name as key.
            R.attr::class.java.fields.forEach {
                val name = it.name
                if (name.startsWith("state_")) {
                    put(name, it.getInt(null))
                }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DrawableState> {

            override fun createFromParcel(source: Parcel): DrawableState = DrawableState(source)
            override fun newArray(size: Int): Array<DrawableState?> = arrayOfNulls(size)
        }
    }
}
