/*
 * One Factory whose switchId decides what get produces: a SharedPreferences instance, a Room
 * slideshow database, or the provided object cast to a data source or launcher type. The injected
 * Context provider feeds every branch.
 */
package slideshows.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.room.Room
import analytics.AnalyticsModule
import dagger.internal.Factory
import javax.inject.Provider
import app.slideshow.data.SlideShowLocalDataSource
import com.minonia.android.slideshows.database.SlideShowDatabase
import com.minonia.android.slideshows.ui.slideshow.core.SlideshowLauncherImpl
import com.minonia.syncdrive.btcloud.R

class SlideshowModuleFactory constructor(private val module: AnalyticsModule, private val provider: Provider<Context>, val switchId: Int) : Factory<Any> {

    fun getSharedPreferences(): SharedPreferences {
        // Only switchId 0 opens the named preferences file from the string resource. Every other
        // value, including 2, falls to the default shared preferences.
        when (switchId) {
            0 -> {
                val context  = provider.get()
                return context.getSharedPreferences(context.getString(R.string.slideshows_cloud_preference_name), Context.MODE_PRIVATE)
            }
            else -> {
                val context  = provider.get()
                return PreferenceManager.getDefaultSharedPreferences(context)
            }
        }
    }

    override fun get(): Any {
        when (switchId) {
            // Ids 0 and 2 both go through getSharedPreferences, which returns the named file for 0
            // and the default preferences for 2.
            0, 2 -> {
                return getSharedPreferences()
            }
            1 -> {
                val context = provider.get()
                // A new database builder is built on each get call, so each call returns a
                // separate SlideShowDatabase instance on slideshows.db.
                return Room.databaseBuilder(context, SlideShowDatabase::class.java,
                    "slideshows.db").build()
            }
            3 -> {
                return  provider.get() as SlideShowLocalDataSource
            }
            else -> {
                return provider.get() as SlideshowLauncherImpl
            }
        }
    }
}
