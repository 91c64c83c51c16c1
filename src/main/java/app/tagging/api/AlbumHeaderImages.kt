package app.tagging.api

/**
 * The thumbnail views of an album header that a [TaggingHeader] binds its images into.
 */
interface AlbumHeaderImages
