/*
 * Holds the parsed "errors" array and prints it as text, or "null" when it is absent.
 */
package sdk.model.errors

import com.google.gson.annotations.SerializedName

class ErrorResponse {

    @SerializedName("errors")
    private var errors: List<Any>? = null

    override fun toString(): String {
        return errors.toString()
    }
}
