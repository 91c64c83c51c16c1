/*
 * Holds the slideshow being played (its data, items and theme list) and copies user choices into
 * the activity's intent extras as credits, audio, theme position and a loaded flag, so later reads
 * and `putSlideShowExtras` work from the same values. Lifecycle events arriving via EventBus drive
 * `slideShowState`, analytics time tracking and a `Handler` loop that retries full screen every 5
 * seconds. `loadSlides` does its work on the background context, then runs the callback and
 * `startSlideShow` on the main context. `setPresenter` must run before any lifecycle event or
 * presenter call, because `presentable` is `lateinit`.
 */
package com.minonia.android.slideshows.ui.slideshow.model

import slideshow2.SlideShowTracker
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.evdavio.smartshow.data.Theme
import com.evdavio.smartshow.events.LifecycleEvent
import com.evdavio.smartshow.servlet.HTTPService
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import com.minonia.android.util.Logger
import coroutine.CoroutineContextProvider2 as CoroutineContextProvider
import app.slideshow.data.SlideShowDataSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import music.model2.MusicItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import slideshow.credits.SlideshowCredits
import slideshow.credits.SlideshowCreditsPresenter
import slideshow.credits.SlideshowCreditsPresenterImpl
import app.slideshow2.SlideShowData
import app.slideshow2.SlideshowItem
import app.slideshow3.SlideShowPresenterImpl
import app.slideshow3.SlideShowTheme
import app.slideshow3.SlideShowPresenter as ThemeSelector

/**
 * Implementation of [SlideShowModel].
 */
class DefaultSlideShowModel(
  private val log: Logger,
  internal val activity: AppCompatActivity,
  private val typeRecognized: TitleValidator,
  private val saveSlideshowHelper: SlideShowFactory,
  internal val slideshowDataHolder: SlideShowDataSource,
  private val sharedPreferences: SharedPreferences,
  private val slideShowAnalytics: SlideShowTracker,
  internal val contextPool: CoroutineContextProvider
): SlideShowModel, CoroutineScope {

  /**
   * Assigned only by `setPresenter`. Reading it earlier throws
   * `UninitializedPropertyAccessException`, and `init` already subscribes to events that read it.
   */
  internal lateinit var presentable: SlideShowPresenter

  /**
   * Wall-clock time of the last start or resume. `tryRequestFullScreen` measures the idle time
   * from this value.
   */
  private var lastTimestamp = 0L
  private var playingInFullScreen = false
  /**
   * Once true, `tryRequestFullScreen` stops reposting itself. `setMusic`, `setTheme` and
   * `setSpeed` clear it so that a later posted check can enable full screen again.
   */
  private var fullScreenActivatedOnce = false
  private var themeUpdating = false
  private var creditsUpdating = false
  /**
   * True after the stop event and false after start. `setCurrentSlide` reports nothing while it is
   * true, since the stop event sends its own report.
   */
  private var destroyed = false
  /**
   * Set by the music, credits and theme setters and passed with every end report.
   */
  private var userChangedSlideShow = false

  /** Event bus **/
  private var eventBusRegistered = false

  // Lifecycle states: 3 started, 4 resumed, 5 paused, 6 stopped
  private var slideShowState = 6

  internal var slideShowItems = listOf<SlideshowItem>()
  /**
   * Starts as data wrapping the empty list. It is replaced in `loadSlides` and after an accepted
   * save.
   */
  internal var slideShow = SlideShowData(slideShowItems)
  /**
   * Filled by `setThemes`. Its indexes are what the theme position extra stores.
   */
  private val themes = arrayListOf<SlideShowTheme>()
  private val themeSelector: ThemeSelector = SlideShowPresenterImpl()
  private val creditsHolder: SlideshowCreditsPresenter = SlideshowCreditsPresenterImpl()
  /**
   * The no-argument `Handler` binds to the looper of the constructing thread, so posted checks run
   * there.
   */
  private val handler = Handler()
  /**
   * A single instance, so that `removeCallbacks` at stop cancels any pending post.
   */
  private val fullScreenRunnable = FullScreenRunnable(this)

  /**
   * Links the selector and credits holder back to this model and subscribes to `LifecycleEvent`.
   * The flag pairs with the unregister in `stopPlayback`.
   */
  init {
    themeSelector.setSlideShowModel(this)
    creditsHolder.setSlideShowModel(this)
    if (!eventBusRegistered) {
      EventBus.getDefault().register(this)
      eventBusRegistered = true
    }
  }

  /**
   * Returns the status code that the last accepted save wrote into `count`.
   */
  override fun getState(): Int = slideShow.count

  override val coroutineContext: CoroutineContext
    get() = contextPool.getBackgroundContext()

  /**
   * After the unregister, `onEvent` receives no more lifecycle events.
   */
  override fun stopPlayback() {
    slideShowAnalytics.stopTimeTracking()
    if (eventBusRegistered) {
      EventBus.getDefault().unregister(this)
      eventBusRegistered = false
    }
    activity.stopService(Intent(activity, HTTPService::class.java))
  }

  override fun setCurrentSlide(i: Int) {
    if (!destroyed) {
      slideShowAnalytics.reportSlideShowEnded(i, userChangedSlideShow)
    }
  }

  override val settings: SlideshowCreditsPresenter
    get() = creditsHolder

  /**
   * Pausing the presenter and setting `themeUpdating` together keep full screen blocked while
   * updating.
   */
  override fun setRepeat(updating: Boolean) {
    themeUpdating = updating
    if (updating) {
      presentable.onPause()
    } else {
      presentable.onResume()
    }
  }

  override fun getTitle(): String? = slideShow.id

  /**
   * Reads an int preference under this key, with 1 when it is absent.
   */
  override fun getDuration(): Int = sharedPreferences.getInt("selected_navigation_tool_position", 1)

  override fun setDuration(i: Int) {
    sharedPreferences.edit().putInt("selected_navigation_tool_position", i).apply()
  }

  /**
   * Only blocks full screen. Unlike `setRepeat`, it does not pause the presenter.
   */
  override fun setShuffle(s: Boolean) {
    creditsUpdating = s
  }

  /**
   * Replaces the whole list. A null thumbnail path is stored as an empty string.
   */
  override fun setThemes(themes: Array<Theme>) {
    this.themes.clear()
    for (theme in themes) {
      log.debug("DefaultSlideShowModel", "theme: id=${theme.id}, mane=${theme.name}, thumbnailPath=${theme.thumbnailPath}")
      this.themes.add(SlideShowTheme(theme.id, theme.name, theme.thumbnailPath ?: ""))
    }
  }

  /**
   * Returns null when there is no intent or no such extra.
   */
  override fun getTheme(): SlideshowCredits? = activity.intent?.getParcelableExtra("selected_credits_text_key")

  override fun setPresenter(presentable: SlideShowPresenter) {
    this.presentable = presentable
  }

  /**
   * After this, `putSlideShowExtras` no longer overwrites extras and `isPrepared` returns true.
   */
  override fun finishPreparation() {
    activity.intent.putExtra("is_slideshow_loaded_key", true)
  }

  override fun getLayout(): SlideShowData = slideShow

  override val slides: List<SlideshowItem>
    get() = slideShowItems

  /**
   * Handles the lifecycle events of the slideshow player.
   */
  @Subscribe
  fun onEvent(lifecycleEvent: LifecycleEvent) {
    val event = lifecycleEvent.event
    // On start, records the time, schedules the first full-screen check for 5 seconds later and
    // clears `destroyed`.
    if (event == 3) {
      slideShowState = 3
      lastTimestamp = System.currentTimeMillis()
      log.debug("DefaultSlideShowModel", "requestFullScreenAndSetTimeStamp $lastTimestamp")
      handler.postDelayed(fullScreenRunnable, 5000L)
      presentable.setProgressVisible(true)
      destroyed = false
      slideShowAnalytics.startTimeTracking()
    } else if (event == 4) {
      // Resume only refreshes the timestamp, so a pending check measures from now and reposts if
      // less than 5 seconds have passed.
      slideShowState = 4
      lastTimestamp = System.currentTimeMillis()
      presentable.setProgressVisible(true)
      slideShowAnalytics.startTimeTracking()
    } else if (event == 5) {
      log.debug("DefaultSlideShowModel", "onEvent Pause")
      // While paused, `canSwitchToFullScreen` is false, so pending checks keep reposting.
      slideShowState = 5
      presentable.setProgressVisible(false)
      slideShowAnalytics.stopTimeTracking()
    } else if (event == 6) {
      // On stop, leaves full screen, cancels the pending check and sends the end report with 2.
      slideShowState = 6
      if (playingInFullScreen) {
        disableFullScreen()
      }
      handler.removeCallbacks(fullScreenRunnable)
      presentable.setProgressVisible(false)
      slideShowAnalytics.stopTimeTracking()
      slideShowAnalytics.reportSlideShowEnded(2, userChangedSlideShow)
      destroyed = true
    }
  }

  class FullScreenRunnable(private val defaultSlideShowModel: DefaultSlideShowModel): Runnable {
    override fun run() {
      defaultSlideShowModel.tryRequestFullScreen()
    }
  }

  /**
   * Worked example: start at t=0 posts a check for t=5000. If a resume happens at t=3000, the
   * lapse at t=5000 is 2000, so the check reposts. At t=10000 the lapse is 7000 and full screen is
   * enabled. After that the loop ends because `fullScreenActivatedOnce` is true.
   */
  internal fun tryRequestFullScreen() {
    val timeLapse = System.currentTimeMillis() - lastTimestamp
    log.debug("DefaultSlideShowModel", "requestFullScreen time lapse is ${timeLapse / 1000} second, isFullScreenActivatedOnce $fullScreenActivatedOnce")
    if (!fullScreenActivatedOnce) {
      if (canSwitchToFullScreen() && timeLapse >= 5000L) {
        enableFullScreen()
      } else {
        handler.postDelayed(fullScreenRunnable, 5000L)
      }
    }
  }

  /**
   * Builds a candidate from the current items, title, subtitle and caption, plus the audio and
   * credits from the intent, with id `s`. Returns 6 for an empty `s` and 5 when the candidate
   * `isSameAs` the current one, without saving in either case. Otherwise it calls `createPreview`
   * if the current data has a subtitle, or `createShow` if not. On status 1 or 3 the candidate
   * becomes current, with the response message as subtitle and the status stored in `count`.
   */
  internal fun saveSlideShowWithStatus(s: String): Int {
    if (s.isEmpty()) {
      return 6
    }
    val newShow = SlideShowData(slideShowItems)
    newShow.title = slideShow.title
    newShow.audio = activity.intent?.getParcelableExtra("selected_audio_item_key")
    newShow.thumbnail = getTheme()
    newShow.id = s
    newShow.subtitle = slideShow.subtitle
    newShow.caption = slideShow.caption
    if (slideShow.isSameAs(newShow)) {
      return 5
    }
    val response = if (slideShow.hasSubtitle()) {
      saveSlideshowHelper.createPreview(newShow)
    } else {
      saveSlideshowHelper.createShow(newShow)
    }
    if (response.statusCode == 1 || response.statusCode == 3) {
      newShow.caption = "SlideShow"
      slideShow = newShow
      slideShow.subtitle = response.message
      slideShow.count = response.statusCode
    }
    return response.statusCode
  }

  /**
   * Overwrites each item's caption in place: "video" when `isValidTitle` accepts the uri,
   * otherwise "photo".
   */
  internal fun setMediaTypes(slideshow: List<SlideshowItem>) {
    for (slide in slideshow) {
      slide.caption = if (typeRecognized.isValidTitle(slide.uri)) {
        "video"
      } else {
        "photo"
      }
    }
  }

  /**
   * Without the `SlideShow_Items` extra it opens settings and never calls `function`. Otherwise
   * `slideShow` must be assigned before `putSlideShowExtras`, which reads its thumbnail, audio and
   * title. The callback runs before `startSlideShow`.
   */
  override fun loadSlides(function: () -> Unit) {
    if (activity.intent.getParcelableExtra<SlideShowData>("SlideShow_Items") == null) {
      presentable.openSettings()
    } else {
      launch(contextPool.getBackgroundContext()) {
        val slideShowItems = slideshowDataHolder.loadItems()
        val slideShowData = activity.intent.getParcelableExtra<SlideShowData>("SlideShow_Items") ?: SlideShowData(null)
        slideShow = slideShowData
        setMediaTypes(slideShowItems)
        this@DefaultSlideShowModel.slideShowItems = slideShowItems
        putSlideShowExtras()
        withContext(contextPool.getMainContext()) {
          function.invoke()
          presentable.startSlideShow()
        }
      }
    }
  }

  /**
   * Runs only until the loaded flag is set, so choices saved after `finishPreparation` are kept.
   * The `return` inside `forEachIndexed` exits the whole function at the first theme whose key
   * equals the title. For example, keys [a, b, c] and title "b" store position 1. With no match,
   * no position is written and `currentSlide` stays -1.
   */
  internal fun putSlideShowExtras() {
    if (activity.intent.getBooleanExtra("is_slideshow_loaded_key", false).not()) {
      activity.intent.putExtra("selected_credits_text_key", slideShow.thumbnail)
      activity.intent.putExtra("selected_audio_item_key", slideShow.audio)
      slideShow.title?.let { title ->
        themes.forEachIndexed { index, theme ->
          if (theme.key == title) {
            activity.intent.putExtra("selected_theme_position_key", index)
            return
          }
        }
      }
    }
  }

  /**
   * Runs the save closure with this model and the title on the background context.
   */
  override fun setTitle(title: String) {
    launch(contextPool.getBackgroundContext(), block = DefaultSlideShowModelSaveOrUpdateSlideShowClosure(this, title))
  }

  /**
   * Stopping before starting means the service goes through a fresh start even when it is already
   * running.
   */
  override fun prepare() {
    activity.stopService(Intent(activity, HTTPService::class.java))
    activity.startService(Intent(activity, HTTPService::class.java))
  }

  override fun setMusic(musicItem: MusicItem) {
    userChangedSlideShow = true
    slideShow.audio = musicItem
    activity.intent.putExtra("selected_audio_item_key", musicItem)
    fullScreenActivatedOnce = false
    slideShowAnalytics.reportMusicChange(musicItem.musicProviderType)
  }

  override fun getCurrentMedia(): ThemeSelector = themeSelector

  /**
   * An Intro change is reported only for a non-blank intro that is not the literal "null" and
   * differs from the current one. A Credits change needs a non-blank, different credit. When no
   * credits are stored yet, any non-blank value counts as a change.
   */
  override fun setTheme(credits: SlideshowCredits) {
    userChangedSlideShow = true
    val currentCredits = slideShow.thumbnail
    if (!credits.slideshowIntro.isBlank()
        && "null" != credits.slideshowIntro
        && credits.slideshowIntro != currentCredits?.slideshowIntro) {
      slideShowAnalytics.reportTextChange("Intro")
    }
    if (!credits.slideshowCredit.isBlank() && credits.slideshowCredit != currentCredits?.slideshowCredit) {
      slideShowAnalytics.reportTextChange("Credits")
    }
    activity.intent.putExtra("selected_credits_text_key", credits)
    slideShow.thumbnail = credits
    fullScreenActivatedOnce = false
    presentable.refreshView()
  }

  /**
   * `i` indexes `themes`, and an index out of range throws. The key becomes `slideShow.title`, the
   * same link that `putSlideShowExtras` uses to recover the position.
   */
  override fun setSpeed(i: Int) {
    userChangedSlideShow = true
    fullScreenActivatedOnce = false
    val item = themes[i]
    val key = item.key
    presentable.onThemeSelected(key)
    slideShow.title = key
    activity.intent.putExtra("selected_theme_position_key", i)
    slideShowAnalytics.reportThemeChange(item.name)
  }

  /**
   * A manual toggle. It ignores `fullScreenActivatedOnce` and the 5-second lapse but still
   * respects `canSwitchToFullScreen`.
   */
  override fun release() {
    log.debug("DefaultSlideShowModel", "toggleFullScreenMode, isPlayingInFullScreen $playingInFullScreen")
    if (playingInFullScreen) {
      disableFullScreen()
    } else if (canSwitchToFullScreen()) {
      enableFullScreen()
    }
  }

  /**
   * `or` evaluates both flags. Full screen is allowed only in the started or resumed state with no
   * theme or credits update in progress.
   */
  private fun canSwitchToFullScreen(): Boolean {
    val themeOrCreditsUpdating = creditsUpdating or themeUpdating
    log.debug("DefaultSlideShowModel", "canSwitchToFullScreen slideShowState is $slideShowState, themeOrCreditsUpdating is $themeOrCreditsUpdating")
    // Not while stopped or paused
    return slideShowState != 6 && slideShowState != 5 && !themeOrCreditsUpdating
  }

  private fun disableFullScreen() {
    log.debug("DefaultSlideShowModel", "disableFullScreen")
    presentable.onPlayClicked()
    playingInFullScreen = false
  }

  private fun enableFullScreen() {
    log.debug("DefaultSlideShowModel", "enableFullScreen")
    presentable.onClose()
    playingInFullScreen = true
    fullScreenActivatedOnce = true
  }

  override val mediaItems: List<SlideShowTheme> get() = themes

  /**
   * The stored theme position, or -1 when none has been written.
   */
  override val currentSlide: Int get() = activity.intent.getIntExtra("selected_theme_position_key", -1)

  override fun isPrepared(): Boolean =
      activity.intent.getBooleanExtra("is_slideshow_loaded_key", false)

}
