/*
 * DrawerLayout that always measures itself exactly at the size its parent offers, installs a
 * DrawerHierarchyListener when constructed, and absorbs IllegalArgumentException thrown during
 * touch handling.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setOnHierarchyChangeListener(new DrawerHierarchyListener(this));
    }

    /**
     * DrawerLayout throws unless measured with MeasureSpec.EXACTLY. Rewriting both specs keeps the
     * size but changes the mode, so an AT_MOST 1080 becomes EXACTLY 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure exactly with the sizes given by the parent
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.EXACTLY));
    }

    /**
     * Consumes every event the superclass handles without throwing, whatever it returns; if it
     * throws IllegalArgumentException, the event is reported as not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            super.onTouchEvent(event);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
