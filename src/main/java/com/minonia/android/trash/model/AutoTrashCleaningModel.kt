package com.minonia.android.trash.model

import app.ixvavio.trash.BooleanCallback
import java.util.Date

/**
 * The user's opt-in to automatic trash cleaning: items in the trash are deleted for good after
 * the retention period once the user has opted in.
 */
interface AutoTrashCleaningModel {

    /** True once the user has opted in. */
    val isOptedIn: Boolean

    /** When the user opted in. */
    val optedInDate: Date

    /**
     * Opts the user in on the server; the callback, when given, receives whether auto cleaning is
     * on afterwards.
     */
    fun enableAutoTrash(callback: BooleanCallback?)
}
