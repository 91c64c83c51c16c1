package ly.img.android.lannovo.ui.activity

import android.content.Context

/** What the editor screens offer to the editor's helpers. */
object BrivaTixIntent {

    /** A screen that can ask the user for runtime permissions (see PermissionRequester). */
    interface PermissionHost {
        fun getContext(): Context
        fun requestPermissions(permissions: Array<String>, requestCode: Int)
    }
}
