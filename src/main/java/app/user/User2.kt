/*
 * A Gson model of a user whose five nullable fields map to JSON keys of the same names and stay
 * null when a key is absent.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User2(
    @SerializedName("uid") @Expose
    val uid: String? = null,

    @SerializedName("firstName") @Expose
    val firstName: String? = null,

    @SerializedName("lastName") @Expose
    val lastName: String? = null,

    @SerializedName("phoneNumber") @Expose
    val phoneNumber: String? = null,

    @SerializedName("email") @Expose
    val email: String? = null
) {
    /**
     * Overrides the data-class output so that the printed name reads User rather than User2.
     */
    override fun toString(): String =
        "User(uid=$uid, firstName=$firstName, lastName=$lastName, phoneNumber=$phoneNumber, email=$email)"
}
