/*
 * Provides a TextView whose typeface is looked up through an injected FontLoader, using an integer
 * read from its XML attributes. The one- and two-argument constructors both delegate to the
 * three-argument one. That constructor first fills the lateinit fontLoader and fontSource fields
 * through the application's DependencyInjector and only then reads the attributes. The order
 * matters, because applyTypeface uses both fields. Subclasses can override getStyledAttributes or
 * initFromAttributes to read a different attribute set.
 */
package com.bridato.syncdrive.android.ui.customViews

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import client.engine.common.app.base.AttrIds
import com.bridato.syncdrive.android.ui.util.SyncContext
import com.minonia.android.di.DependencyInjector
import app.font.FontLoader

@SuppressLint("AppCompatCustomView")
open class FontTextView : TextView {
    lateinit var fontLoader:FontLoader

    lateinit var fontSource:SyncContext

    constructor(context: Context) : this(context, null, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The application object must implement DependencyInjector, or this cast throws
        // ClassCastException while the view is being constructed.
        val app:DependencyInjector = context.applicationContext as DependencyInjector
        app.inject(this)
        initFromAttributes(context, attrs)
    }

    protected open fun getStyledAttributes(context: Context, attrs: AttributeSet?): TypedArray {
        return context.obtainStyledAttributes(attrs, AttrIds.FONT_TEXT_VIEW)
    }

    protected open fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        // Views created from code without attributes, and previews in the layout editor, keep the
        // default typeface and never touch the injected fields.
        if (attrs == null || isInEditMode) {
            return
        }
        val typedArray = getStyledAttributes(context, attrs)
        // When the attribute is absent, 0 is passed to the loader.
        val typeface = typedArray.getInt(AttrIds.FONT_TEXT_VIEW_TYPEFACE, 0)
        applyTypeface(typeface)
        typedArray.recycle()
    }

    open fun applyTypeface(typeface: Int) {
        val tf = fontLoader.getTypeface(fontSource, typeface)
        // A null typeface leaves both the current typeface and the paint flags unchanged.
        if (tf != null) {
            paintFlags = paintFlags or Paint.SUBPIXEL_TEXT_FLAG
            setTypeface(tf)
        }
    }

    override fun onScrollChanged(horiz: Int, vert: Int, oldHoriz: Int, oldVert: Int) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert)
    }

}
