/*
 * A text view that carries a mutable drawerIndex, starting at 0, and offers the two XML-inflation
 * constructors.
 */
package com.bridato.syncdrive.android.ui.gui.fragments.navigationdrawer.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NavigationDrawerTextView : AppCompatTextView {

    var drawerIndex = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
