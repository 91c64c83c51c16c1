/*
 * A BroadcastReceiver that passes each received intent's action to the fragment's
 * onContactSyncResult. clearListener drops the fragment so later broadcasts are ignored.
 */
package app.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment

class ReceiverCallback(listener: HamburgerMenuFragment?) : BroadcastReceiver() {
    private var listener: HamburgerMenuFragment?

    fun clearListener() {
        listener = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val l = listener
        l?.onContactSyncResult(intent.action)
    }

    init {
        // The listener is set only here, so once cleared it stays null.
        this.listener = listener
    }
}
