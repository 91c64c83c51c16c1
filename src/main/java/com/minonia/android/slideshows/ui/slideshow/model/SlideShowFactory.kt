/*
 * Builds SlideShowResponseHolder results from SlideShowData, either as a preview or as the full
 * show.
 */
package com.minonia.android.slideshows.ui.slideshow.model

import app.slideshow2.SlideShowData
import app.slideshow2.SlideShowResponseHolder

interface SlideShowFactory {
    fun createPreview(slideShowData: SlideShowData): SlideShowResponseHolder

    fun createShow(slideShowData: SlideShowData): SlideShowResponseHolder
}
