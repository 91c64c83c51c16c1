/*
 * UI-thread task that shows or hides an activity's bottom menu, pairing the widget's show or hide
 * call with a matching visibility change.
 */
package com.bridato.syncdrive.android.ui.gui.activities

import android.view.View

class ToggleBottomMenuRunnable(val activity: BottomNavigationActivity, val action: Int) : Runnable {
    override fun run() {
        // Only SHOW shows the menu; HIDE and any other value hide it.
        when (action) {
            SHOW -> {
                activity.bottomSimpleMenuView.show()
                activity.bottomSimpleMenuView.visibility = View.VISIBLE
            }
            else -> {
                activity.bottomSimpleMenuView.hide()
                activity.bottomSimpleMenuView.visibility = View.GONE
            }
        }
    }

    companion object {
        const val SHOW = 0
        const val HIDE = 1
    }
}
