/*
 * Receives submitted query text, which may be null.
 */
package rn

interface SearchTextListener {

    fun onQuerySubmitted(text: String?)

}
