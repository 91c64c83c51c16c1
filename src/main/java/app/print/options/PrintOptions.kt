/*
 * Bundles the item layout resource, a default flag and the options shown.
 */
package app.print.options

import printmodel.PrintOption

data class PrintOptions(val layout: Int, val default: Boolean, val items: List<PrintOption>)
