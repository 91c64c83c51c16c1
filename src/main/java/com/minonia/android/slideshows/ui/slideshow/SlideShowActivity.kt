/*
 * Hosts the slideshow player. onCreate injects dependencies, sets the theme locale, publishes the
 * activity as SmartshowApplicationInstance.INSTANCE, shows the injected view and attaches a
 * SmartshowFragment, which it either creates or finds again by tag after recreation. The presenter
 * becomes the fragment's ready listener and receives back, menu and title events. A music item
 * returned for request code 119 is parked in pendingReposPath and handed to the presenter in the
 * next onResume.
 */
package com.minonia.android.slideshows.ui.slideshow

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.slideshow.SlideshowSaveDialogFragment
import app.slideshow.ui.SmartshowView
import com.evdavio.smartshow.SmartshowApplicationInstance
import com.evdavio.smartshow.servlet.ThemeManager
import com.evdavio.smartshow.ui.SmartshowFragment
import com.minonia.android.slideshows.ui.slideshow.localization.SlideShowLocaleProvider
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import com.minonia.syncdrive.btcloud.R
import dagger.android.AndroidInjection
import music.model2.MusicItem
import text.TextUtils2

@SuppressLint("MissingSuperCall")
class SlideShowActivity
    : AppCompatActivity()
    , SlideshowSaveDialogFragment.SlideshowTitleListener {

    internal lateinit var viewable: SmartshowView

    lateinit var textUtils: TextUtils2

    lateinit var localeProvider: SlideShowLocaleProvider

    private lateinit var slideShowPlayerFragment: SmartshowFragment

    lateinit var presentable: SlideShowPresenter
    // Null means no music item is waiting to be applied.
    private var pendingReposPath : MusicItem? = null

    var menu: Menu? = null
        private set

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 119 is handled; a null data intent leaves the field null.
        if (requestCode==119) {
            pendingReposPath = data?.getParcelableExtra("repos_path")
        }
    }
    override fun onBackPressed() {
        // The presenter is told before super runs the default back handling.
        presentable.onResumeSlideShow()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // localeProvider is injected here, so the locale lookup below depends on this call coming
        // first.
        AndroidInjection.inject(this)

        val manager = ThemeManager.getInstance(this)
        manager.setLocale(localeProvider.resolveLocale().toCode())
        // A process-wide static now points at this activity instance.
        SmartshowApplicationInstance.INSTANCE = this
        setContentView(viewable.view)
        if (savedInstanceState == null) {
            slideShowPlayerFragment = SmartshowFragment()
            val transaction = supportFragmentManager.beginTransaction()
            // The tag "smartShowFragment" has to match the lookup in the restore branch below.
            transaction.replace(R.id.smartshow_fragment, slideShowPlayerFragment, "smartShowFragment")
                .commit()
        } else {
            slideShowPlayerFragment = supportFragmentManager
                .findFragmentByTag("smartShowFragment") as SmartshowFragment
        }
        // Set on both paths because either path may hold a fragment object that is new to this
        // activity instance.
        slideShowPlayerFragment.setOnReadyListener(presentable)
        viewable.setFragment(slideShowPlayerFragment)
        presentable.onSlideShowLoaded()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.slideshow_menu, menu)
        // Kept for outside reads; it stays null until the options menu is created.
        this.menu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            presentable.onVisible()
            return true
        } else if (itemId == R.id.slideshow_action_save) {
            val title = presentable.getTitle()
            // When textUtils reports the title empty, the controls are hidden and no title is set.
            if (textUtils.isEmpty(title)) {
                viewable.hideControls()
            } else {
                presentable.setTitle(title!!)
            }
            return true
        } else if (itemId == R.id.slideshow_action_refresh_themes) {
            presentable.hideControls()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Called by the save dialog with the name the user entered.
    override fun onSlideshowTitleSaved(slideshowName: String) {
        presentable.setTitle(slideshowName)
    }

    override fun onResume() {
        super.onResume()

        // The item is applied once and then cleared, so a later resume does not set the same music
        // again.
        pendingReposPath?.let { mediaItem ->
            presentable.setMusic(mediaItem)
            pendingReposPath = null
        }
    }
}
