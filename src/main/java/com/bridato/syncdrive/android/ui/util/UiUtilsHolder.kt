package com.bridato.syncdrive.android.ui.util

import android.os.Bundle

/**
 * Holds no state; makes the Android objects its users need (a new Bundle each call).
 */
class UiUtilsHolder {
    fun createBundle(): Bundle = Bundle()
}
