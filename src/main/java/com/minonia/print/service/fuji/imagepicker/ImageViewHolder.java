/*
 * Holds a grid cell's root view and caches its image_item ImageView, so binding skips repeated
 * view lookups.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageViewHolder(final View rootView) {
        super(rootView);

        this.imageView = (ImageView) rootView.findViewById(R.id.image_item);
    }
}
