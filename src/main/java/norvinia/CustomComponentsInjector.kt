/*
 * Contract for injecting dependencies into custom font text views, dialog titles, dialog buttons
 * and alert dialogs; NorviNiaComponents forwards its calls to one registered implementation.
 */
package norvinia

import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle

interface CustomComponentsInjector {
    fun injectFontTextView(view: FontTextView)
    fun injectDialogTitle(view: DialogTitle)
    fun injectDialogButtons(view: DialogButtons?)
    fun injectDialogFactory(dialog: CommonAlertDialog?)
}
