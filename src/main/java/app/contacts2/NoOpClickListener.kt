/*
 * Shared dialog button listener that ignores the click it receives.
 */
package app.contacts2

import android.content.DialogInterface

internal val NoOpClickListener = DialogInterface.OnClickListener {
	_: DialogInterface, _: Int ->
}
