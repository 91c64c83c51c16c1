/*
 * Binds the generic infinite-scroll logic to an ImagePickerTabFragment, whose owner field the base
 * class uses to request more thumbnails.
 */
package com.minonia.print.service.fuji.imagepicker;

import androidx.recyclerview.widget.GridLayoutManager;

class EndlessScrollListener extends EndlessScrollListener2 {

    final ImagePickerTabFragment owner;

    EndlessScrollListener(ImagePickerTabFragment instance, GridLayoutManager layoutManager) {
        super(layoutManager);
        this.owner = instance;
    }

}
