/*
 * Value type pairing a user ID with an optional ottGuid, compared and hashed by both fields.
 */
package privatefolder

class PrivateFolderUser(userId: String, ottGuid: String?) {
    val userId: String?
    val ottGuid: String?

    init {
        this.userId = userId
        this.ottGuid = ottGuid
    }

    /**
     * True for the same instance, or for another PrivateFolderUser whose userId and ottGuid are
     * both equal.
     */
    override fun equals(other: Any?): Boolean {
        return !((this !== other) && ((other !is PrivateFolderUser) || (userId != other.userId)
                || (ottGuid != other.ottGuid)))
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Uses the usual 31-multiplier combination, in which a null ottGuid contributes 0.
        result = 31 * result + (ottGuid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrivateFolderUser(userId=$userId, ottGuid=$ottGuid)"
    }
}
