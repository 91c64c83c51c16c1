/*
 * A ViewPager that neither intercepts nor consumes touch events, so swipes never change pages
 * while its children still receive touches.
 */
package com.minonia.print.service.fuji.imagepicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {

  public TabViewPager (Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return false;
  }
  
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return false;
  }
}
