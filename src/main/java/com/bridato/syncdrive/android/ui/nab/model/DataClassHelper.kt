/*
 * Declares one flag telling whether data classes are shown before login.
 */
package com.bridato.syncdrive.android.ui.nab.model

interface DataClassHelper {
    val isShowDataClassBeforeLogin: Boolean
}
