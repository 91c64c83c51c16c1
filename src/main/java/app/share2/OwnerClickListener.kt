/*
 * The mode field chooses the ShareController action for a click. Mode 0 launches the share sheet
 * and then dismisses the location dialog, mode 1 passes the clicked view to
 * onShareLocationDismissClick, and any other value only dismisses.
 */
package app.share2

import android.view.View

internal class OwnerClickListener(
    val owner: ShareController,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                owner.launchShareSheet()
                owner.dismissShareLocationDialog()
            }
            1 -> {
                ShareController.onShareLocationDismissClick(owner, view)
            }
            else -> owner.dismissShareLocationDialog()
        }
    }
}
