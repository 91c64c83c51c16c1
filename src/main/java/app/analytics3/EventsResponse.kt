/*
 * Holds the server's reply to an event post, read by Gson from the "result" field; equality, hash
 * and text all rest on that single string.
 */
package app.analytics3

import com.google.gson.annotations.SerializedName

class EventsResponse {
    @SerializedName("result")
    val result = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventsResponse) return false

        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString(): String {
        return "EventsResponse(result=$result)"
    }
}
