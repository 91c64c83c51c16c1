/*
 * Exposes top-level inject functions that forward to one file-private CustomComponentsInjector;
 * Java calls them as static methods of NorviNiaComponents. setInjector must run before any inject
 * call, or the lateinit field throws UninitializedPropertyAccessException.
 */
@file:JvmName("NorviNiaComponents")

package norvinia

import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle

private lateinit var norviNiaCustomComponentsInjector: CustomComponentsInjector

fun setInjector(norviNiaCustomComponentsInjector: CustomComponentsInjector) {
    // The package qualifier makes this assign the file-level field rather than the parameter of
    // the same name.
    norvinia.norviNiaCustomComponentsInjector = norviNiaCustomComponentsInjector
}

fun injectFontTextView(view: FontTextView) {
    norviNiaCustomComponentsInjector.injectFontTextView(view)
}

fun injectDialogButtons(view: DialogButtons) {
    norviNiaCustomComponentsInjector.injectDialogButtons(view)
}

fun injectDialogTitle(view: DialogTitle) {
    norviNiaCustomComponentsInjector.injectDialogTitle(view)
}
