/*
 * Pairs a status code with an optional message; equality and hashing use only the status code.
 */
package app.slideshow2

data class SlideShowResponseHolder(val statusCode: Int) {
    var message: String? = null
}
