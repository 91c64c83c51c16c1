/*
 * Carries out slideshow navigation by finishing, launching from or setting results on the
 * SlideShowActivity it wraps.
 */
package slideshow

import android.content.Intent
import com.minonia.android.slideshows.ui.changemusic.ChangeMusicActivity
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity

class SlideShowNavigatorImpl(private val activity: SlideShowActivity) : SlideShowNavigator {

    override fun close() {
        activity.finish()
    }

    override fun changeMusic() {
        val intent = Intent(activity, ChangeMusicActivity::class.java)
        // The chosen music comes back to the activity's onActivityResult under request code 119.
        activity.startActivityForResult(intent, 119)
    }

    override fun finishWithResult(isModified: Boolean, slideShowUpdatedName: String) {
        val intent = Intent()
            .apply {
                this.putExtra("slideshow_updated_name", slideShowUpdatedName)
                this.putExtra("isSlideshowModified", isModified)
            }
        // Result code 8 and the extras are set before finish so that they reach the caller.
        activity.setResult(8, intent)

        activity.finish()
    }
}
