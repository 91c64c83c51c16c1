/*
 * Simple XML model holding an optional inline list of ErrorEntry elements.
 */
package errors

import org.simpleframework.xml.ElementList

data class AtpError(
        @ElementList(inline = true, name = "errors")
        val errors: List<ErrorEntry>? = null
) {
    override fun toString() = "AtpError(errors=$errors)"
}
