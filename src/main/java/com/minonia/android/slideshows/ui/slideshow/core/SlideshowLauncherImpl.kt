/*
 * Opens the slideshow screen. On the background context it first saves the items through the data
 * source and removes them from the data object. On the main context it then starts
 * SlideShowActivity for a result, passing the remaining data as an extra. The class serves as its
 * own coroutine scope on the background context.
 */
package com.minonia.android.slideshows.ui.slideshow.core

import android.app.Activity
import android.content.Intent
import app.slideshow.data.SlideShowDataSource
import app.slideshow2.SlideShowData
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import coroutine.CoroutineContextProvider2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SlideshowLauncherImpl(
    private val slideshowDataHolder: SlideShowDataSource,
    private val contextPool: CoroutineContextProvider2
) : SlideshowLauncher, CoroutineScope {

    override fun launch(slideShowData: SlideShowData, activity: Activity?, requestCode : Int) {
        // With no activity nothing is saved and nothing is started.
        activity ?: return
        launch(contextPool.getBackgroundContext()) {
            slideshowDataHolder.saveItems(slideShowData.slideShowItemList)
            // The list is cleared after saving, so the intent extra carries the data without its
            // items.
            slideShowData.slideShowItemList = null
            withContext(contextPool.getMainContext()) {
                val intent = Intent(activity, SlideShowActivity::class.java)
                intent.putExtra("SlideShow_Items", slideShowData)
                // The result returns to the caller's activity under the request code it passed in.
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = contextPool.getBackgroundContext()
}
