/*
 * Declares callbacks for loaded members and for selection changes with their source.
 */
package app.backup2

import com.minonia.android.obtazo.sdk.SelectionSource

interface ShareSelectionListener {
    fun onMembersLoaded(members: List<*>)
    fun onSelectionChanged(selection: List<*>, source: SelectionSource?)
}
