/*
 * Login hint for every flow; ottGuid is read only by registerUser.
 */
package injection

data class Id3User(val loginHint: String, val ottGuid: String? = null)
