/*
 * Marker interface with no members, passed to HighlightListener.onHighlights.
 */
package app.highlights.source

interface HighlightEmptyCallback {
}
