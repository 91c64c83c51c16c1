/*
 * Makes header entries span a full grid row, using the configured span count, while each thumbnail
 * takes a single cell.
 */
package com.minonia.print.service.fuji.imagepicker;

import androidx.recyclerview.widget.GridLayoutManager;

class PickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
  final ImagePickerTabFragment owner;
  
  PickerSpanSizeLookup(ImagePickerTabFragment instance) {
    this.owner = instance;
  }
  
  @Override
  public int getSpanSize(int position) {
    if(owner.adapter.isHeader(position)) return owner.options.getSpanCount();
    else return 1;
  }
}
