package printoptions

import android.widget.PopupWindow

/**
 * Forwards popup dismissal to the fragment's listener.
 */
internal class PopupDismissListener(val fragment: PrintOptionsFragment): PopupWindow.OnDismissListener {
    override fun onDismiss() {
        fragment.listener.onDismiss()
    }
}
