/*
 * Error entry whose code and message map both for Gson through SerializedName and for Simple XML
 * as optional elements. The field and param targets place the Element annotation on both the
 * backing field and the constructor parameter.
 */
package errors

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "errors")
data class ErrorEntry(
        @SerializedName("code")
        @field:Element(name = "code", required = false)
        @param:Element(name = "code", required = false)
        val code: String? = null,
        @SerializedName("message")
        @field:Element(name = "message", required = false)
        @param:Element(name = "message", required = false)
        val message: String? = null
) {
    override fun toString() = "Error(code=$code, message=$message)"
}
