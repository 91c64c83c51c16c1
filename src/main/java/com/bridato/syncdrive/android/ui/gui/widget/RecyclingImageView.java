/*
 * Image view that tells each RecyclingBitmapDrawable whether it is being shown, so the drawable
 * can count the views displaying it. setImageDrawable marks the new drawable as displayed and the
 * replaced one as released. setDrawableRecycled recurses into LayerDrawables to reach every nested
 * layer.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import app.ui.widget.RecyclingBitmapDrawable;
import com.minonia.mobilecomponents.android.common.ux.customViews.RoundedImageView;

@SuppressLint("AppCompatCustomView")
public class RecyclingImageView extends RoundedImageView
{
    @SuppressWarnings("UnusedDeclaration")
    public RecyclingImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * true counts the drawable as shown and false as released; null and other drawable types are
     * ignored.
     */
    private static void setDrawableRecycled(Drawable drawable, boolean recycled)
    {
        if (drawable instanceof RecyclingBitmapDrawable)
        {
            ((RecyclingBitmapDrawable)drawable).updateDisplayCount(recycled);
        }
        else if ((drawable instanceof LayerDrawable))
        {
            final LayerDrawable layerDrawable = (LayerDrawable)drawable;
            int layersCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layersCount; i++)
            {
                setDrawableRecycled(layerDrawable.getDrawable(i), recycled);
            }
        }
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // Read before the swap, because afterwards getDrawable returns the new drawable. Setting
        // the same drawable again raises and then lowers its count, leaving it unchanged.
        final Drawable previousDrawable = getDrawable();

        super.setImageDrawable(drawable);

        // Mark the new Drawable as displayed
        setDrawableRecycled(drawable, true);

        // Release the old Drawable
        setDrawableRecycled(previousDrawable, false);
    }
}
