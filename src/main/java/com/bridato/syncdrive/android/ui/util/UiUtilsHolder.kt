package com.bridato.syncdrive.android.ui.util

/**
 * Holds no state or members.
 */
class UiUtilsHolder
