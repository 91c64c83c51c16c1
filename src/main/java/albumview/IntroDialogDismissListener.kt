package albumview

import android.content.DialogInterface

/**
 * When the album's introduction dialog goes away, the album shows what its scan has found so far.
 */
class IntroDialogDismissListener(private val listener: ScanCompletionListener) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        listener.onScanCompleted()
    }
}
