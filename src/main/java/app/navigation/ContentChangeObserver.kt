/*
 * A ContentObserver that calls initLoader on its registered listener, cast to
 * HamburgerMenuFragment, whenever observed content changes. clearListener detaches the listener,
 * after which changes do nothing.
 */
package app.navigation

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment

class ContentChangeObserver(handler: Handler) : ContentObserver(handler) {
    /**
     * Null until setListener is called.
     */
    private var listener: RefreshListener? = null

    fun clearListener() {
        listener = null
    }

    fun setListener(refreshListener: RefreshListener?) {
        listener = refreshListener
    }

    override fun onChange(selfChange: Boolean) {
        // Reading the field once gives the null check and the call the same value.
        val l = listener
        if (l != null) {
            (l as HamburgerMenuFragment).initLoader()
        }
    }

    /**
     * The Uri overload ignores the uri and does the same reload.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val l = listener
        if (l != null) {
            (l as HamburgerMenuFragment).initLoader()
        }
    }

    interface RefreshListener
}
