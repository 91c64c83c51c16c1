/*
 * Receives a tagging source to use, which may be null.
 */
package app.tagging.api

interface TaggingSourceBinder {

    fun setSource(source: TaggingSource?)

}
