/*
 * Holds ln 2; init computes a value and discards it.
 */
package app.math

import kotlin.math.ln
import kotlin.math.sqrt

internal object MathConstants {
    @JvmField
    val LN2 = ln(2.0)

    init {
        sqrt(sqrt(Math.ulp(1.0)))
    }
}
