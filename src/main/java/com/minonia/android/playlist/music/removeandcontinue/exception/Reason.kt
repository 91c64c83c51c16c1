/*
 * Lists the causes a remove-and-get-next failure can report.
 */
package com.minonia.android.playlist.music.removeandcontinue.exception

enum class Reason {
    ERROR_REMOVING_ITEM,
    ERROR_SELECTING_NEXT_ITEM,
    UNKNOWN
}
