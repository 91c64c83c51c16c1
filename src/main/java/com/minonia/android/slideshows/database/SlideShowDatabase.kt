/*
 * Room database base class whose one accessor returns the SlideShowStore.
 */
package com.minonia.android.slideshows.database

import androidx.room.RoomDatabase
import app.slideshow.data.SlideShowStore

abstract class SlideShowDatabase : RoomDatabase() {
    abstract fun slideShowStore(): SlideShowStore
}
