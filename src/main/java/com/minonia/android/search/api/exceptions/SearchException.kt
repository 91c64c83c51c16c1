/*
 * Exception that carries an integer code alongside its message.
 */
package com.minonia.android.search.api.exceptions

class SearchException(val code : Int, message : String) : Exception(message) {
    companion object {
        const val serialVersionUID = -2593569787027050130L
    }
}
