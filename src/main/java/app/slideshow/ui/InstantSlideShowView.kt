/*
 * Renders an instant slideshow as an Android LinearLayout that answers SmartshowView callbacks
 * from a SlideShowPresenter. It builds a Smartshow model from slideshow items, music and credits,
 * then passes it to the SmartshowFragment's controller to load and play. A bottom navigation menu
 * and a ViewPager of music, themes and credits fragments stay in step: picking a menu item moves
 * the pager, a page change checks the matching menu item, and both report the position to the
 * presenter through setDuration. Touches on the smartshow fragment go through a GestureDetector to
 * onTap, which forwards at most one tap per 500 ms. setFragment, setPresenter and the three public
 * fragment fields must be set before the other callbacks, and showLoading must run before the
 * callbacks that use the navigation menu.
 */
package app.slideshow.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.slideshow.FragmentListAdapter
import app.slideshow.SlideshowSaveDialogFragment
import app.toast.ToastHelper
import app.di3.MusicFragment
import app.report.CreditsFragment
import app.sync.config.ThemesFragment
import app.slideshow2.SlideShowData
import app.slideshow2.SlideshowItem
import coroutine.SlideshowErrorMapper
import coroutine.UrlUtilWrapper
import com.evdavio.smartshow.data.Audio
import com.evdavio.smartshow.data.Credits
import com.evdavio.smartshow.data.Smartshow
import com.evdavio.smartshow.data.StreamingMediaSource
import com.evdavio.smartshow.data.Theme
import com.evdavio.smartshow.data.VisualItem
import com.evdavio.smartshow.servlet.ThemeManager
import com.evdavio.smartshow.ui.SmartshowFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as ToolsInterpolator
import music.model2.MusicItem
import slideshow.credits.SlideshowCredits
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Renderer for InstantSlideShow
 */
class InstantSlideShowView(
        private val activity: AppCompatActivity,
        private val log: Logger,
        private val toastFactory: ToastHelper,
        slideShowUtil: SlideshowErrorMapper,
        private val urlUtilWrapper: UrlUtilWrapper) :
        LinearLayout(activity), SmartshowView, ViewPager.OnPageChangeListener,
        BottomNavigationView.OnNavigationItemSelectedListener, TapListener {

    /**
     * Assigned by setFragment; most callbacks dereference it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartshowFragment: SmartshowFragment
    /**
     * Created by the first showItems call and reused afterwards; applyMusic stores a song only
     * through a safe call, so music applied before the model exists is not kept.
     */
    private var smartshow: Smartshow? = null
    private lateinit var presentable: SlideShowPresenter
    /**
     * These three public fields are assigned from outside and must be set before showLoading,
     * hideLoading and onStop read them.
     */
    lateinit var slideShowThemesFragment: ThemesFragment
    lateinit var slideShowCreditsFragment: CreditsFragment
    lateinit var slideShowMusicFragment: MusicFragment
    /**
     * Both are assigned in showLoading; onNavigationItemSelected checks the pager with
     * isInitialized, but onPageSelected, showEmptyState and showEmptyMessage use the menu without
     * a check.
     */
    private lateinit var toolsViewPager: ViewPager
    private lateinit var toolsNavigationMenu: BottomNavigationView
    /**
     * Milliseconds of the last accepted tap or of the last setInteractive call; onTap compares
     * against it to drop taps that come too close together.
     */
    private var lastTapTime: Long = 0
    private var slideShowActivated: Boolean = false
    /**
     * Created on the first touch in onTouch and reused for later events.
     */
    private var gestureDetector: GestureDetector? = null

    init {
        // Inflates with this view as root, so the findViewById calls below search this layout's
        // children.
        inflate(context, R.layout.slideshows_instant_slideshow_view, this)
    }

    /**
     * Assigning systemUiVisibility replaces every flag, so this also clears the fullscreen and
     * sticky flags that animateTools sets when hiding the tools.
     */
    private fun setImmersiveMode() {
        // Lay out behind the system bars while keeping them visible
        val immersive = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.decorView.systemUiVisibility = immersive
    }

    private fun animateTools(visibility: Int) {
        // The tools layout slides down by its own height to hide and back to 0 to show; for
        // example, a 300 px tall layout moves to translationY 300 when given GONE.
        val translationY = if (visibility == View.GONE) findViewById<RelativeLayout>(R.id.slideshows_tools_layout).height.toFloat() else 0f
        val animator = ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.slideshows_tools_layout), "translationY", translationY)
        animator.duration = 500
        animator.interpolator = ToolsInterpolator()
        animator.start()
        //show tools - keep the status bar and navigation bar visible
        if (visibility == View.VISIBLE) {
            setImmersiveMode()
        } else { //hide tools - enter sticky immersive full screen
            // With IMMERSIVE_STICKY a swipe shows the bars only for a moment, and they hide again
            // without clearing these flags.
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    private fun applyMusic(musicItem: MusicItem) {
        val audio = Audio()
        // The URI is passed as it is into a streaming source typed as audio/mpeg.
        val encodedUri = musicItem.uri
        // The single source array has one entry with the MIME type fixed to audio/mpeg, whatever
        // the file actually holds.
        audio.setSources(arrayOf(StreamingMediaSource(encodedUri, "audio/mpeg")))
        audio.setFileName(musicItem.title)
        smartshow?.setSong(audio)
        // The title becomes both the play and the load notice; nothing is set when the controller
        // is null.
        smartshowFragment.controller?.setPlayNotice(musicItem.title)
        smartshowFragment.controller?.setLoadNotice(musicItem.title)
    }

    companion object {
        private val TAG = InstantSlideShowView::class.java.simpleName
    }

    /**
     * Applies URLEncoder's form encoding, then undoes the characters it changes that URI paths
     * keep literal. For example, "my photo (1).jpg" becomes "my+photo+%281%29.jpg" and then
     * "my%20photo%20(1).jpg". A literal "+" in the input was already turned into %2B, so only
     * spaces end up as %20.
     */
    private fun encodeUri(uri: String): String {
        var result: String
        try {
            result = URLEncoder.encode(uri, "UTF-8")
            result = result.replace("+", "%20")
            result = result.replace("%21", "!")
            result = result.replace("%27", "'")
            result = result.replace("%28", "(")
            result = result.replace("%29", ")")
            result = result.replace("%2F", "/")
            result = result.replace("%7E", "~")
        } catch (exception: UnsupportedEncodingException) {
            // Every Java platform must support UTF-8, so this fallback that returns the input
            // unchanged is not expected to run.
            result = uri
        }

        log.debug(TAG, "encodeUri $uri result = $result")
        return result
    }

    override fun showTitle(msg: String) {
        toastFactory.makeToast(msg, Toast.LENGTH_SHORT).show()
    }

    override fun hideControls() {
        val supportFragmentManager = activity.supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The save dialog gets the presenter's title under the "SlideShowTitle" key.
        val saveDialogFragment = SlideshowSaveDialogFragment()
        val args = Bundle()
        args.putString("SlideShowTitle", presentable.getTitle())
        saveDialogFragment.arguments = args
        fragmentTransaction.add(saveDialogFragment, "slideshow")

        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // dialog can then be lost on recreation.
        fragmentTransaction.commitAllowingStateLoss()

    }

    override fun showLoading() {
        activity.supportActionBar?.setTitle(activity.getString(R.string.slideshows_instantSlideshow_actionBarTitle))
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.slideshows_asset_action_clear)

        toolsNavigationMenu = findViewById(R.id.slideshow_navigation_tools_view)
        toolsNavigationMenu.setOnNavigationItemSelectedListener(this)
        toolsViewPager = findViewById(R.id.slideshow_tools_view_pager)
        val fragments = ArrayList<Fragment>()

        // Pages are added in menu order, so pager page i matches menu item i; a menu item with any
        // other id adds no page, and later pages then no longer line up with their menu items.
        for (i in 0..toolsNavigationMenu.menu.size() - 1) {
            val navigationMenu = toolsNavigationMenu.menu
            val navigationItem = navigationMenu.getItem(i)
            when (navigationItem.itemId) {
                R.id.slideshow_navigation_menu_item_music -> fragments.add(slideShowMusicFragment)
                R.id.slideshow_navigation_menu_item_themes -> fragments.add(slideShowThemesFragment)
                R.id.slideshow_navigation_menu_item_text -> fragments.add(slideShowCreditsFragment)
            }
        }

        val supportFragmentManager = activity.supportFragmentManager
        val adapter = FragmentListAdapter(log, supportFragmentManager, fragments)
        toolsViewPager.adapter = adapter
        toolsViewPager.addOnPageChangeListener(this)
        // The presenter's slide duration is used as the starting page index, which matches
        // setDuration receiving page positions elsewhere.
        toolsViewPager.setCurrentItem(presentable.getSlideDuration(), true)

        // The safe call skips wiring when the layout has no done button.
        findViewById<TextView>(R.id.slideshowCreditsDoneButton)?.setOnClickListener { slideShowCreditsFragment.submitCredits() }

        // Ends loading with the system bars visible behind a stable, fullscreen layout.
        setImmersiveMode()
    }

    override fun setFragment(smartshowFragment: SmartshowFragment) {
        this.smartshowFragment = smartshowFragment
    }

    override fun hideLoading() {
        val controller = smartshowFragment.controller
        val themes = controller.themes
        val currentThemeID = controller.defaultTheme
        // Passes the controller's theme list and default theme so the themes page can mark the
        // current one.
        slideShowThemesFragment.setThemes(themes, currentThemeID)
    }

    /**
     * The casts throw ClassCastException if the hosting activity is not a SlideShowActivity; the
     * overlay is hidden and made non-focusable and non-clickable so touches reach the smartshow
     * underneath.
     */
    override fun showEmptyState() {
        (activity as SlideShowActivity).menu?.findItem(R.id.slideshow_action_save)?.isEnabled = true
        (activity as SlideShowActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.slideshows_asset_action_clear)
        toolsNavigationMenu.visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.slideshowDoneButtonLayout)?.visibility = GONE
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.visibility = GONE
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.isFocusable = false
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.isClickable = false
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        menuItem.isChecked = true
        if (::toolsViewPager.isInitialized) {
            // The item's order value is used as the page index, so menu orders must equal the
            // positions built in showLoading; before the pager exists only the check mark changes.
            toolsViewPager.setCurrentItem(menuItem.order)
            presentable.setDuration(menuItem.order)
        }
        return true
    }

    override fun onTap() {

        log.debug(TAG, "onViewSingleTap")

        val timeElapsed = System.currentTimeMillis() - lastTapTime
        log.debug(TAG, "shouldReportSlideShowViewTap timeElapsed is $timeElapsed and isSlideShowViewActivated $slideShowActivated")

        // For example, after setInteractive(true) at t=1000, a tap at 1400 (400 ms) is ignored and
        // lastTapTime stays 1000; a tap at 1600 (600 ms) is accepted and sets lastTapTime to 1600.
        if (slideShowActivated && timeElapsed > 500) {
            lastTapTime = System.currentTimeMillis()
            presentable.releaseResources()
        }
    }

    override fun showContent() {
        // Makes the progress view visible; hideContent hides the same view.
        findViewById<RelativeLayout>(R.id.slideshow_progressview)?.visibility = View.VISIBLE
    }

    override fun hideContent() {
        findViewById<RelativeLayout>(R.id.slideshow_progressview)?.visibility = View.GONE
    }

    override fun showControls() {
        animateTools(View.VISIBLE)
    }

    override fun setInteractive(interactive: Boolean) {
        // Resetting the time means any tap within 500 ms after this call is ignored.
        lastTapTime = System.currentTimeMillis()
        slideShowActivated = interactive
    }

    override fun showRetry() {
        // Registers this view as the fragment root's touch listener, so events reach onTouch and
        // then the gesture detector.
        smartshowFragment.view?.setOnTouchListener(this)
    }

    override fun setPresenter(presenter: SlideShowPresenter) {
        presentable = presenter
    }

    override fun showData(data: MusicItem) {
        applyMusic(data)
        // Plays whatever model exists; before showItems has run it is still null.
        smartshowFragment.getController().loadSmartshowAndPlay(smartshow)
    }

    override fun onStart() {
        log.debug(TAG, "refreshThemes")
        // The presenter's onReady runs only when the refresh succeeds; on error only a log line
        // and a toast follow.
        smartshowFragment.controller?.forceThemeRefresh(context, object : ThemeManager.ThemesRefreshListener {
            override fun onThemesRefreshed(themes: Array<out Theme>?) {
                log.debug(TAG, "onThemesRefreshed")
                presentable.onReady()
                toastFactory.makeToast("The themes were loaded successfully.", Toast.LENGTH_SHORT).show()
            }

            override fun onThemesRefreshError() {
                log.error(TAG, "There was a problem refreshing the themes")
                toastFactory.makeToast("There was a problem refreshing the themes", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val navigationMenu = toolsNavigationMenu.menu
        // The page position is used as the menu index, which holds because showLoading builds one
        // page per matching menu item in menu order.
        val menuItem = navigationMenu.getItem(position)

        menuItem.isChecked = true
        presentable.setDuration(position)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Calls performClick because this listener handles the touch itself and accessibility
        // services expect a click to be reported.
        view?.performClick()

        if (gestureDetector == null) {
            gestureDetector = GestureDetector(context, TapGestureListener(this))
        }

        // The detector is always non-null here after the check above, so its result is what gets
        // returned.
        return gestureDetector?.onTouchEvent(event) ?: true
    }

    override fun onStop() {
        slideShowThemesFragment.startPresenter()
        slideShowCreditsFragment.startPresenter()
    }

    override fun showEmptyMessage() {
        // Pauses playback, then reverses showEmptyState: disables save, hides the tools, and makes
        // the overlay visible, focusable and clickable so it catches touches over the smartshow.
        smartshowFragment.controller?.pause()

        (activity as SlideShowActivity).menu?.findItem(R.id.slideshow_action_save)?.isEnabled = false
        (activity as SlideShowActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.slideshows_asset_action_clear_disabled)
        toolsNavigationMenu.visibility = INVISIBLE
        findViewById<RelativeLayout>(R.id.slideshowDoneButtonLayout)?.visibility = VISIBLE
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.visibility = VISIBLE
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.isFocusable = true
        findViewById<FrameLayout>(R.id.slideshows_smartshowFragmentOverlay)?.isClickable = true
    }

    override fun hideRetry() {
        animateTools(View.GONE)
    }

    override fun showMessage(themeKey: String) {
        try {
            // Any Throwable from setting the theme is logged together with the key instead of
            // being passed on.
            smartshowFragment.controller?.setTheme(themeKey)
        } catch (t: Throwable) {
            log.error(TAG, "Error setting the theme: %s", t, themeKey)
        }
    }


    override fun showItems(items: List<SlideshowItem>, slideShowData: SlideShowData) {
        val number = items.size

        // toHexString of an ARGB color gives eight digits when the alpha byte is at least 0x10,
        // and the first two are then dropped; for example 0xFF3366CC becomes "ff3366cc", then
        // "3366cc", then "#3366cc". Shorter strings are used as they are.
        var colorString = Integer.toHexString(ContextCompat.getColor(activity, R.color.slideshows_progressbar_color))
        if (colorString.length == 8) {
            colorString = colorString.substring(2)
        }
        val loadingViewColor = "#$colorString"
        // The data's title serves as the theme key, its audio as the music and its thumbnail as
        // the credits; a null title falls back to the controller's default theme ID.
        var themeKey: String? = slideShowData.title
        val musicItem: MusicItem? = slideShowData.audio
        val credits: SlideshowCredits? = slideShowData.thumbnail

        log.debug(TAG, "playSlideShows: Number of items=$number, loadingViewColor=$loadingViewColor, themeKey=$themeKey, musicItem=$musicItem, credits=$credits")
        smartshowFragment.ensureAttached()

        // Reusing the existing model means repeated calls update the same Smartshow.
        val smartshow: Smartshow = smartshow ?: Smartshow()
        this.smartshow = smartshow

        if (themeKey == null) {
            themeKey = smartshowFragment.controller.defaultThemeID
        }
        smartshow.setTheme(themeKey)
        smartshow.setAdditionalProperty("speedMultTop", 3)
        smartshow.setAdditionalProperty("speedMultBottom", 6)

        val visualItems = ArrayList<VisualItem>()
        for (i in 0 until number) {
            val visualItem = VisualItem()
            var thumbnailUri = items.get(i).uri

            // For file URLs only the last path segment is encoded, so the directory part of
            // the URI is left as it was.
            if (URLUtil.isFileUrl(thumbnailUri)) {
                var filename = File(thumbnailUri).name
                val encodedFilename = encodeUri(filename)
                if (filename != encodedFilename) {
                    filename = encodedFilename
                }
                thumbnailUri = thumbnailUri.replace(File(thumbnailUri).name, filename)
            }

            val encodedUri = if (URLUtil.isFileUrl(thumbnailUri)) thumbnailUri.replace("file://localhost", "")
                    else encodeUri(thumbnailUri.replace("file://localhost", ""))

            log.debug(TAG, "items[$i].thumbnailUri: $thumbnailUri")
            log.debug(TAG, "URLEncoder.encode(items[$i].thumbnailUri): $encodedUri")

            // The ID keeps the unencoded URI, while the only source uses the encoded form.
            visualItem.setId(thumbnailUri)
            visualItem.setSources(arrayOf(encodedUri))
            visualItem.setSdIndex(0)
            // Each item's caption is passed as the asset type.
            visualItem.setAssetType(items.get(i).caption)
            visualItems.add(visualItem)
        }

        if (musicItem != null) {
            applyMusic(musicItem)
        }

        if (credits != null) {
            // The intro is skipped when it is empty or is the literal text "null"; the end credit
            // only has to be non-empty.
            if (credits.slideshowIntro.length > 0 && !"null".contentEquals(credits.slideshowIntro)) {
                smartshow.setStartCredits(Credits(credits.slideshowIntro))
            }
            if (credits.slideshowCredit.length > 0) {
                smartshow.setEndCredits(Credits(credits.slideshowCredit))
            }
        }
        smartshow.setMedia(visualItems)

        // The loader uses the progress bar color derived above, in the "#RRGGBB" form.
        smartshowFragment.controller?.setLoader(loadingViewColor, true)

        log.debug(TAG, "loading smartshow and playing...")
        smartshowFragment.controller?.loadSmartshowAndPlay(smartshow)
    }

    /**
     * The view handed to callers is this layout itself.
     */
    override val view: View get() = this
}
