/*
 * Tap listener for the picker's touch listener that keeps a reference to the owning fragment.
 */
package com.minonia.print.service.fuji.imagepicker;

class PickerItemClickHandler implements PickerTouchListener.PickerTapListener {
  final ImagePickerTabFragment owner;

  PickerItemClickHandler(ImagePickerTabFragment instance) { this.owner = instance; }

}
