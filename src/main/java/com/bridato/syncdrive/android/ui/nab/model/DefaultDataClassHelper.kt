/*
 * Default implementation that never shows data classes before login.
 */
package com.bridato.syncdrive.android.ui.nab.model

class DefaultDataClassHelper : DataClassHelper {
    override val isShowDataClassBeforeLogin = false
}
