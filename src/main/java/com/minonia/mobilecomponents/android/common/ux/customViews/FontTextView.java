/*
 * Text view that replaces its typeface with one resolved from the font family and a style value
 * read from its XML attributes. Dependencies are injected at the start of the three-argument
 * constructor because the typeface lookup reads both injected fields. With no attributes, in the
 * layout editor, or when no typeface resolves, the default typeface and paint flags are kept.
 */
package com.minonia.mobilecomponents.android.common.ux.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import norvinia.NorviNiaComponents;
import app.font.FontSpan;
import fonts.TypefaceResolver;
import styleable.StyleableAttrs;

@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {

    TypefaceResolver typefaceProvider;

    FontSpan mFontFamily;

    public FontTextView(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the resolve call below, which reads typefaceProvider and mFontFamily.
        NorviNiaComponents.injectFontTextView(this);
        if (attrs != null && !isInEditMode()) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.FONT_TEXT_VIEW);
            // the font style is the first attribute of the styleable
            int fontStyle = arr.getInt(0, 0);
            Typeface fontTypeFace = typefaceProvider.resolve(mFontFamily, fontStyle);

            if (fontTypeFace != null) {
                int flags = getPaintFlags();
                // ORs in subpixel rendering so the flags already set on the paint are kept.
                flags |= Paint.SUBPIXEL_TEXT_FLAG;
                setPaintFlags(flags);
                setTypeface(fontTypeFace);
            }
            // Recycled after the last read, whether or not a typeface was applied.
            arr.recycle();
        }
    }
}
