/*
 * Holds one member record as Gson reads or writes it under the listed JSON keys, with a nested
 * Response for each of the notification and push notification results. Every property is nullable
 * and defaulted, so a key missing from the JSON leaves that property null rather than failing the
 * parse.
 */
package app.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.minonia.android.quaroza.retrofit.model.MemberShipStatus

data class ModelMember(
    @SerializedName("uid")
    @Expose
    val uid: String? = null,

    @SerializedName("userUid")
    @Expose
    val userUid: String? = null,

    @SerializedName("firstName")
    @Expose
    val firstName: String? = null,

    @SerializedName("lastName")
    @Expose
    val lastName: String? = null,

    @SerializedName("phoneNumber")
    @Expose
    val phoneNumber: String? = null,

    @SerializedName("email")
    @Expose
    val email: String? = null,

    @SerializedName("membershipStatus")
    @Expose
    val membershipStatus: MemberShipStatus? = null,

    @SerializedName("inviteKey")
    @Expose
    val inviteKey: String? = null,

    @SerializedName("tag")
    @Expose
    val tag: String? = null,

    @SerializedName("contactId")
    @Expose
    val contactId: String? = null,

    @SerializedName("groupId")
    @Expose
    val groupId: String? = null,

    @SerializedName("permissions")
    @Expose
    val permissions: String? = null,

    @SerializedName("viewedSinceShareLastModified")
    @Expose
    val viewedSinceShareLastModified: Boolean? = null,

    @SerializedName("notificationResponse")
    @Expose
    val notificationResponse: Response? = null,

    @SerializedName("pushNotificationResponse")
    @Expose
    val pushNotificationResponse: Response? = null
)
