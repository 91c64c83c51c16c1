/*
 * Declares a single callback that receives a numeric code together with a message.
 */
package app.callback3

interface Reporter {
    fun report(code: Int, message: String)
}
