/*
 * A dialog title view. After NorviNiaComponents.injectDialogTitle fills in its font configuration,
 * typeface loader and inflater, the constructor inflates the title layout and applies the title
 * font. It then shows any title text given as an XML attribute. The three setters replace that
 * text afterwards.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.font.FontLoader;
import app.font.FontNames;

import styleable.StyleableAttrs;

import norvinia.NorviNiaComponents;

import com.minonia.syncdrive.btcloud.R;

public class DialogTitle extends FrameLayout {
    private TextView titleView;

    FontNames fontConfig;

    FontLoader typefaceProvider;

    LayoutInflater layoutInflater;

    public DialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must come first, because the next lines dereference layoutInflater,
        // typefaceProvider and fontConfig.
        NorviNiaComponents.injectDialogTitle(this);

        final View newDialogTitle = layoutInflater.inflate(R.layout.norvinia_dialog_title, null);
        titleView = (TextView) newDialogTitle.findViewById(R.id.norvinia_dialog_title);

        titleView.setTypeface(typefaceProvider.loadTypeface(fontConfig.getTitleFont()));

        addView(newDialogTitle);

        final TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.DIALOG_TITLE);

        String titleCustomText = arr.getString(0);

        // An absent or empty XML title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleCustomText)) {
            titleView.setText(titleCustomText);
        }

        // recycle returns the TypedArray for reuse, so it must not be read after this.
        arr.recycle();
    }

    public void setTitleRes(int textResId) {
        titleView.setText(textResId);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }
}
