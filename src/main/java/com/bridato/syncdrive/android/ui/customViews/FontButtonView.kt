/*
 * A Button that, when inflated with layout attributes, has the application context inject its font
 * helpers, then reads an integer from its styled attributes and applies the typeface the resolver
 * returns for it.
 */
package com.bridato.syncdrive.android.ui.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.Button
import com.minonia.android.di.ViewInjector
import app.font.FontSpan
import fonts.TypefaceResolver
import javax.inject.Inject
import app.di.ResourceIdArrays

@SuppressLint("AppCompatCustomView")
open class FontButtonView : Button {

    @Inject lateinit var fontLoader: TypefaceResolver

    @Inject lateinit var fontStore: FontSpan

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        (context.applicationContext as ViewInjector).injectFontButtonView(this)

        // Injection has already run at this point; with no attributes, or in the layout preview,
        // the default typeface is kept.
        if (attrs == null || isInEditMode) return

        val a = context.obtainStyledAttributes(
            attrs,
            ResourceIdArrays.chipAttrs
        )

        // Index 0 of the styled array is read, and it defaults to 0 when unset; a null resolver
        // result leaves paint flags and typeface unchanged.
        val fontAccessor = a.getInt(0, 0)
        val fSpan = fontLoader.resolve(fontStore, fontAccessor)
        if (fSpan != null) {
            paintFlags = paintFlags.or(Paint.SUBPIXEL_TEXT_FLAG)
            typeface = fSpan
        }

        a.recycle()
    }

    /**
     * This constructor only passes through to Button, so no injection or font lookup happens for
     * views built this way.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
