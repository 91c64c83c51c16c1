package app.api

/**
 * Marker interface without members.
 */
interface EmptyMarker
