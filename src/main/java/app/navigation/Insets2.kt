/*
 * Immutable holder of start, top, end and bottom padding plus elevation.
 */
package app.navigation

class Insets2(
    val paddingStart: Int,
    val paddingTop: Int,
    val paddingEnd: Int,
    val paddingBottom: Int,
    val elevation: Int
)
