/*
 * Builds a dialog footer with positive, neutral and negative buttons and the separators between
 * them, inflated into this frame. One constructor gets the inflater, font provider and theme
 * helper by injection, and the other takes them directly. initView then finds the buttons, applies
 * the style and the bold typeface, and sets texts and enabled flags from XML attributes. Every
 * text setter goes through setButton. setButton shows the button, sets its text, listener and
 * optional red colour, and then works out again which separators show, based on all three buttons.
 */
package com.bridato.syncdrive.android.ui.gui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.bridato.syncdrive.android.ui.util.FontProvider
import com.bridato.syncdrive.android.ui.util.ThemeHelper
import com.minonia.android.di.DependencyInjector
import com.minonia.android.styling.ViewStyler
import com.minonia.syncdrive.btcloud.R
import core.ui.resources.dialog.attrs.AttrIds

open class DialogButtons : FrameLayout {

    private lateinit var positiveButton: Button
    private lateinit var neutralButton: Button
    private lateinit var negativeButton: Button
    private lateinit var firstSeparator: View
    private lateinit var secondSeparator: View
    lateinit var layoutInflater: LayoutInflater
    lateinit var fontProvider: FontProvider
    lateinit var themeHelper: ThemeHelper

    /**
     * Open so that subclasses can change the setup. Both constructors call it, so layoutInflater,
     * fontProvider and themeHelper must already be set when it runs.
     */
    protected open fun initView(context: Context, attrs: AttributeSet?) {

        // Inflated with no parent and then added with addView, so the root gets this frame's
        // default layout params instead of the ones declared in XML.
        val view = layoutInflater.inflate(R.layout.dialog_buttons, null)

        positiveButton = view.findViewById<View>(R.id.dialog_button_positive) as Button
        neutralButton = view.findViewById<View>(R.id.dialog_button_neutral) as Button
        negativeButton = view.findViewById<View>(R.id.dialog_button_negative) as Button
        firstSeparator = (view.findViewById<View>(R.id.first_separator))
        secondSeparator = (view.findViewById<View>(R.id.second_separator))
        addView(view)

        (themeHelper as ViewStyler).applyStyle()
        val typeface = fontProvider.getTypeface("RobotoBold.ttf")

        negativeButton.typeface = typeface
        neutralButton.typeface = typeface
        positiveButton.typeface = typeface

        // A text is applied only when its attribute is non-empty, so a button with no XML text
        // keeps the layout's visibility until a setter shows it. Each enabled flag is true when
        // its attribute is absent.
        val array = context.obtainStyledAttributes(attrs, AttrIds.dialogButtons)
        var attr = array.getString(5)
        if (!TextUtils.isEmpty(attr)) {
            setPositiveButton(attr, null)
        }
        attr = array.getString(4)
        if (!TextUtils.isEmpty(attr)) {
            setNeutralButton(attr, null)
        }
        attr = array.getString(3)
        if (!TextUtils.isEmpty(attr)) {
            setNegativeButton(attr, null)
        }
        positiveButton.isEnabled = (array.getBoolean(2, true))
        neutralButton.isEnabled = (array.getBoolean(1, true))
        negativeButton.isEnabled = (array.getBoolean(AttrIds.dialogButtonsNegativeEnabled, true))
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // point.
        array.recycle()
    }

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

    /**
     * These three setters never colour the text. The WithColor variants below pass isColored
     * through.
     */
    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener?) {
        setButton(negativeButton, text, listener, false)
    }

    fun setNeutralButton(text: CharSequence?, listener: View.OnClickListener?) {
        setButton(neutralButton, text, listener, false)
    }

    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener?) {
        setButton(positiveButton, text, listener, false)
    }

    fun setNegativeButtonWithColor(
        text: CharSequence?,
        listener: View.OnClickListener?,
        isColored: Boolean
    ) {
        setButton(negativeButton, text, listener, isColored)
    }

    fun setNeutralButtonWithColor(
        text: CharSequence?,
        listener: View.OnClickListener?,
        isColored: Boolean
    ) {
        setButton(neutralButton, text, listener, isColored)
    }

    fun setPositiveButtonWithColor(
        text: CharSequence?,
        listener: View.OnClickListener?,
        isColored: Boolean
    ) {
        setButton(positiveButton, text, listener, isColored)
    }

    /**
     * Replaces only the listener and leaves text and visibility alone, so a hidden button stays
     * hidden.
     */
    fun setNegativeClickListener(listener: View.OnClickListener?) {
        negativeButton.setOnClickListener(listener)
    }

    fun setNeutralClickListener(listener: View.OnClickListener?) {
        neutralButton.setOnClickListener(listener)
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        positiveButton.setOnClickListener(listener)
    }

    /**
     * isColored only ever applies the red colour. Passing false does not undo a colour set by an
     * earlier call.
     */
    private fun setButton(
        button: Button,
        text: CharSequence?,
        listener: View.OnClickListener?,
        isColored: Boolean
    ) {
        button.text = text
        if (isColored) {
            button.setTextColor(resources.getColor(R.color.vz_red))
        }
        button.visibility =
            (VISIBLE)
        button.setOnClickListener(listener)
        // The separators are worked out again on every call from all three buttons, so the setters
        // can be called in any order. For example, with positive and negative shown and neutral
        // GONE, firstSeparator ends GONE, and secondSeparator is set GONE by the second check and
        // then VISIBLE by the last one.
        if (positiveButton.visibility == VISIBLE
            && neutralButton.visibility == VISIBLE
        ) {
            firstSeparator.visibility =
                (VISIBLE)
        } else {
            firstSeparator.visibility =
                (GONE)
        }
        if (neutralButton.visibility == VISIBLE
            && negativeButton.visibility == VISIBLE
        ) {
            secondSeparator.visibility =
                (VISIBLE)
        } else {
            secondSeparator.visibility =
                (GONE)
        }

        // With the neutral button hidden, the second separator sits between positive and negative
        if (positiveButton.visibility == VISIBLE
            && neutralButton.visibility == GONE
            && negativeButton.visibility == VISIBLE
        ) {
            secondSeparator.visibility =
                (VISIBLE)
        }
    }
}
