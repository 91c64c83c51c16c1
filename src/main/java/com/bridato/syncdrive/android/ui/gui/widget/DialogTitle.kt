/*
 * Builds a dialog title bar. initView inflates one title TextView into this frame, applies the
 * title style and the medium typeface, and sets the text from the XML title attribute when it is
 * non-empty. The two constructors differ only in where the inflater, font provider and theme
 * helper come from, and all three must be set before initView runs. setTitle, setTitleText and
 * setTitleResource all write to the same view.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bridato.syncdrive.android.ui.util.FontProvider
import com.bridato.syncdrive.android.ui.util.ThemeHelper
import com.minonia.android.di.DependencyInjector
import com.minonia.android.styling.ViewStyler
import com.minonia.syncdrive.btcloud.R
import core.ui.resources.dialog.attrs.AttrIds

open class DialogTitle : FrameLayout {

    lateinit var layoutInflater: LayoutInflater
    lateinit var fontProvider: FontProvider
    lateinit var themeHelper: ThemeHelper
    private lateinit var titleView: TextView

    protected open fun initView(context: Context, attrs: AttributeSet?) {
        val view = layoutInflater.inflate(R.layout.dialog_title, null)

        titleView = view.findViewById<View>(R.id.dialog_title) as TextView
        (themeHelper as ViewStyler).applyTitleStyle()
        titleView.typeface = fontProvider.getTypeface("Roboto-Medium.ttf")
        addView(view)

        // A missing or empty title attribute leaves the layout's own text, which callers can
        // replace later through the setters.
        val array = context.obtainStyledAttributes(attrs, AttrIds.dialogTitle)
        val attr = array.getString(AttrIds.dialogTitleText)
        if (!TextUtils.isEmpty(attr)) {
            setTitle(attr)
        }
        array.recycle()
    }

    /**
     * The application context must implement DependencyInjector, and its inject call must set all
     * three lateinit fields before initView reads them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val appContext = context.applicationContext
        (appContext as DependencyInjector).inject(this)
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        inflater: LayoutInflater,
        fontProvider: FontProvider,
        themeHelper: ThemeHelper
    ) : super(context, attrs) {
        this.layoutInflater = inflater
        this.fontProvider = fontProvider
        this.themeHelper = themeHelper
        initView(context, attrs)
    }

    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    fun setTitleText(text: String?) {
        titleView.text = text
    }

    fun setTitleResource(resId: Int) {
        titleView.setText(resId)
    }
}
