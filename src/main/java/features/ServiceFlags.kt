/*
 * Holds three boolean service flags that Gson fills from the named JSON keys. A missing key leaves
 * its flag false, and the private setters make the flags read-only to other classes.
 */
package features

import com.google.gson.annotations.SerializedName

internal class ServiceFlags {

    @SerializedName("vdrive")
    var vdrive: Boolean = false
        private set

    @SerializedName("isDefault")
    var isDefault: Boolean = false
        private set

    @SerializedName("unlimited")
    var unlimited: Boolean = false
        private set
}
