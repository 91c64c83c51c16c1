/*
 * Holds an OAuth token that Gson parses from snake_case JSON keys, and passes it between Android
 * components as a Parcelable. The parcel constructor must read the four fields in the same order
 * that writeToParcel writes them (access token, type, expiry, scope), or values land in the wrong
 * fields.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class OAuthToken : Parcelable {
    @SerializedName("access_token")
    private var accessToken: String = ""

    @SerializedName("token_type")
    private var tokenType: String = ""

    @SerializedName("expires_in")
    private var expiresIn: Long = 0
    @SerializedName("scope")
    private var scope: String? = ""
    constructor()

    /**
     * A null string read from the parcel becomes empty for the token and the type, but scope keeps
     * the null.
     */
    constructor(`in`: Parcel) {
        accessToken = `in`.readString() ?: ""
        tokenType = `in`.readString() ?: ""
        expiresIn = `in`.readLong()
        scope = `in`.readString()
    }

    fun getAccessToken(): String {
        return accessToken
    }

    fun getExpiresIn(): Long {
        return expiresIn
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(tokenType)
        dest.writeLong(expiresIn)
        dest.writeString(scope)
    }

    companion object CREATOR : Parcelable.Creator<OAuthToken> {
        override fun createFromParcel(source: Parcel): OAuthToken {
            return OAuthToken(source)
        }

        override fun newArray(size: Int): Array<OAuthToken?> {
            return arrayOfNulls(size)
        }
    }
}
