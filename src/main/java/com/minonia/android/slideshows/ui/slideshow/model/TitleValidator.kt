/*
 * Checks whether a proposed slide show title is acceptable, true meaning valid.
 */
package com.minonia.android.slideshows.ui.slideshow.model

interface TitleValidator {
    fun isValidTitle(title: String): Boolean
}
