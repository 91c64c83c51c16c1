/*
 * Contract for opening a slideshow from data, an activity and a request code.
 */
package com.minonia.android.slideshows.ui.slideshow.core

import android.app.Activity
import app.slideshow2.SlideShowData

interface SlideshowLauncher {
    fun launch(slideShowData: SlideShowData, activity: Activity?, requestCode: Int)
}
