/*
 * Turns a dialog button click into a Boolean callback: a listener built with TRUE reports true,
 * and any other type reports false.
 */
package com.minonia.android.features.stories.views

import android.content.DialogInterface

class BooleanResultClickListener(private val result: (Boolean) -> Unit, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (type) {
        TRUE -> result(true)
        else -> result(false)
    }

    companion object {
        const val TRUE = 0
        const val FALSE = 1
    }
}
