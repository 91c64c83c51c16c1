/*
 * Forms the JSON body of an event post: Gson writes the event type under "EVENT_TYPE" and the list
 * of stored event maps under "payload". Equality compares both fields, and the hash combines them
 * as 31 × type hash + payload hash.
 */
package app.analytics3

import com.google.gson.annotations.SerializedName

class SipEvent(
    @SerializedName("EVENT_TYPE") private val eventType: String,
    @SerializedName("payload") private val payload: List<Map<String, Any>>
) {
    override fun hashCode(): Int {
        var result = eventType.hashCode()
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SipEvent) return false

        if (eventType != other.eventType) return false
        if (payload != other.payload) return false

        return true
    }

    override fun toString(): String {
        return "SipEvent(eventType=$eventType, payload=$payload)"
    }
}
