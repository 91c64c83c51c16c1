package errors

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Root

/**
 * Carries both XML and Gson annotations, so one type serves both formats.
 */
@Root(name = "errors")
data class ErrorEntry(
        @SerializedName("code")
        val code: String? = null,
        @SerializedName("message")
        val message: String? = null
) {
    override fun toString() = "Error(code=$code, message=$message)"
}
