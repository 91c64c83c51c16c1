package printoptions

import android.widget.PopupWindow

/**
 * Forwards popup dismissal to the fragment's listener.
 */
internal class PopupDismissListener(val fragment: PrintOptionsFragment): PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // A fragment the fragment manager restored (e.g. after rotation) has no listener to notify.
        runCatching { fragment.listener }.getOrNull()?.onDismiss()
    }
}
