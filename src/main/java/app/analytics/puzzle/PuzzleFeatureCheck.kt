/*
 * Exposes one read-only flag saying whether the puzzle feature is enabled.
 */
package app.analytics.puzzle

interface PuzzleFeatureCheck {
    val isEnabled: Boolean
}
