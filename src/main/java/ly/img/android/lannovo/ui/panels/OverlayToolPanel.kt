/*
 * Lets the user pick an overlay, change its blend mode and set its intensity. Every change is
 * written into OverlaySettings and followed by refreshActiveLayer. The init block fetches the
 * settings and UI config from the StateHandler. onAttached then looks up the views, builds one
 * ItemAdapter for overlays and one for blend modes, and shows or hides the slider and mode bar
 * depending on whether an overlay other than NONE is active. Tapping the overlay that is already
 * active moves to the next blend mode, while picking a different overlay takes that overlay's own
 * blend mode. A Broadcaster fired 2000 ms later hides the mode bar again.
 */
package ly.img.android.lannovo.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep

import com.minonia.syncdrive.btcloud.R

import ly.img.android.lannovo.backend.model.config.OverlayAsset
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.backend.model.state.OverlaySettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.ui.adapter.ItemAdapter
import ly.img.android.lannovo.ui.adapter.SelectableItem
import ly.img.android.lannovo.ui.model.state.UiConfigOverlay
import ly.img.android.lannovo.ui.panels.item.BlendModeItem
import ly.img.android.lannovo.ui.panels.item.OverlayItem
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener
import ly.img.android.lannovo.ui.widgets.HorizontalListView
import ly.img.android.lannovo.ui.widgets.SeekSlider
import ly.img.android.lannovo.utils.Broadcaster
import ly.img.android.lannovo.ui.utils.VisibilityAnimatorListener as PanelAnimatorListener

/**
 * The tool panel for the overlay tool.
 * Handles the overlay, blend mode and intensity selection.
 */
open class OverlayToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), SeekSlider.SeekSliderListener {
  private val assetConfig: AssetConfig
  private val overlaySettings: OverlaySettings
  /**
   * The view fields stay null until onAttached runs, and both animate functions return early while
   * their view is missing.
   */
  private var seekSlider: SeekSlider? = null
  private var modeBar: View? = null
  private val uiConfigOverlay: UiConfigOverlay
  private var optionList: HorizontalListView? = null
  private var modesList: HorizontalListView? = null
  private var optionAdapter: ItemAdapter? = null
  private var blendModeAdapter: ItemAdapter? = null
  /**
   * Holding the running animator lets the next call cancel it, so two sets never fight over alpha
   * and translationY.
   */
  private var modeBarAnimator: Animator? = null
  private fun animateModeBar(show: Boolean, animateWithDelay: Boolean) {
    if (modeBar == null) {
      return
    }

    modeBarAnimator?.cancel()

    val animatorSet = AnimatorSet()
    // Starting from the current alpha and translation lets an interrupted animation carry on from
    // where it stopped. Hiding fades the bar out and pushes it down by its own height.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(modeBar, "alpha", modeBar!!.alpha, if (show) 1f else 0f),
        ObjectAnimator.ofFloat(modeBar, "translationY", modeBar!!.translationY, if (show) 0f else modeBar!!.height.toFloat())
    )
    animatorSet.addListener(VisibilityAnimatorListener(modeBar!!))
    if (animateWithDelay) {
      // The delayed variant is used by the broadcaster, so the bar lingers 300 ms before it starts
      // to hide.
      animatorSet.startDelay = 300
    }
    animatorSet.start()
    modeBarAnimator = animatorSet
  }

  private var seekSliderAnimator: Animator? = null
  private fun animateSeekSlider(show: Boolean) {
    if (seekSlider == null) {
      return
    }

    seekSliderAnimator?.cancel()

    val animatorSet = AnimatorSet()
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider!!.alpha, if (show) 1f else 0f),
        ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider!!.translationY, if (show) 0f
        else seekSlider!!.height.toFloat())
    )
    if (show) {
      // The screen top minus the current translation gives the slider's resting top. For example,
      // a top of 1500 with a translation of 120 gives 1380, which is passed to
      // updateStageOverlapping. When the slider hides, -1 is passed instead.
      val locationOnScreen = IntArray(2)
      seekSlider!!.getLocationOnScreen(locationOnScreen)
      updateStageOverlapping((locationOnScreen[1] - seekSlider!!.translationY).toInt())
    } else {
      updateStageOverlapping(-1)
    }
    animatorSet.addListener(VisibilityAnimatorListener(seekSlider!!))
    animatorSet.start()
    seekSliderAnimator = animatorSet
  }

  // Hides the mode bar after a delayed broadcast
  private val broadcaster: Broadcaster<Enum<*>> = Broadcaster<Enum<*>>(null).also {
    // The listener runs for every broadcastDelayed(2000) call, from selectOverlay and from touches
    // on the blend mode list.
    it.addListener(object : Broadcaster.Listener<Enum<*>> {
      override fun onBroadcast(broadcaster: Enum<*>?) {
        animateModeBar(false, true)
      }
    })
  }

  open fun selectOverlay(entityItem: OverlayItem) {
    val overlayAsset = assetConfig.getAssetList(OverlayAsset::class.java).findById(entityItem.assetId)
    // With an unknown asset id only a toast appears, and the settings and views are left
    // untouched.
    if (overlayAsset == null) {
      Toast.makeText(LANNOVO.getAppContext(), "Missing asset data for ${entityItem.assetId}", Toast.LENGTH_LONG).show()
    } else {
      // True for every item except the none overlay, so blend mode changes are skipped when no
      // overlay is chosen.
      val activeIsNone = "brivatix_overlay_none" != entityItem.assetId
      if (activeIsNone) {
        // Only change blend mode if an overlay is chosen
        if (overlayAsset.identifier == overlaySettings.overlayAsset.identifier) {
          // Simple blend mode selection change
          val adapter = blendModeAdapter
          if (adapter != null) {
            // Calculates the next blend mode option
            var nextIndex = adapter.selectedIndex + 1
            // The index wraps around, so with 4 modes and index 3 selected, next becomes 4 and
            // resets to 0.
            if (nextIndex >= adapter.itemCount) nextIndex = 0
            val item = adapter.getItemAt(nextIndex)
            if (item is BlendModeItem) {
              overlaySettings.blendMode = item.mode
            }
          }
        } else {
          // switch to the blend mode of the overlay
          overlaySettings.blendMode = overlayAsset.blendMode
        }
      }

      // Intensity is reset to the asset's default on every selection, including a re-tap that only
      // cycles the blend mode.
      overlaySettings.overlayAsset = overlayAsset
      overlaySettings.intensity = overlayAsset.overlayIntensity
      overlaySettings.refreshActiveLayer()
      optionList?.selectItem(entityItem)

      val modesList = modesList
      val adapter = blendModeAdapter
      if (modesList != null && adapter != null) {
        // firstOrNull clears the selection when no blend mode item matches the current mode.
        adapter.selectedItem = uiConfigOverlay.blendModeItems.firstOrNull { it.mode == overlaySettings.blendMode }
        modesList.scrollToPosition(adapter.selectedIndex, true)
      }
      seekSlider?.value = overlaySettings.intensity
      // Choosing none hides both controls at once, while any other overlay shows them and
      // schedules the mode bar to hide after 2000 ms.
      if ("brivatix_overlay_none" == entityItem.assetId) {
        animateSeekSlider(false)
        animateModeBar(false, false)
      } else {
        animateSeekSlider(true)
        animateModeBar(true, false)
        broadcaster.broadcastDelayed(2000)
      }
    }
  }

  override fun getHistorySettings(): Array<Class<OverlaySettings>> {
    return arrayOf(OverlaySettings::class.java)
  }

  override fun createShowAnimator(panelView: View): Animator? {
    // Slides in from below by the option list's height, or by the panel's height before the list
    // is found, while fading in over 300 ms.
    return AnimatorSet().apply {
      playTogether(
          ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
          ObjectAnimator.ofFloat(panelView, "translationY", (optionList ?: panelView).height.toFloat(), 0f)
      )
      addListener(PanelAnimatorListener(panelView))
      duration = 300
    }
  }

  override fun createExitAnimator(panelView: View): Animator? {
    // Mirrors the show animator by fading out and sliding down by the same distance.
    return AnimatorSet().apply {
      playTogether(
          ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
          ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionList ?: panelView).height.toFloat())
      )
      addListener(PanelAnimatorListener(panelView))
      duration = 300
    }
  }

  override fun onDetached() {}

  @SuppressLint("ClickableViewAccessibility")
  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    // The views are looked up first because the adapters, the listeners and the final animate
    // calls all read these fields.
    modeBar = panelView.findViewById(R.id.modeBar)
    seekSlider = panelView.findViewById(R.id.seekBar)
    optionList = panelView.findViewById(R.id.optionList)
    modesList = panelView.findViewById(R.id.modesList)

    // Option items
    val optionAdapter = ItemAdapter().also { adapter ->
      adapter.dataSource = uiConfigOverlay.overlayItems
      adapter.itemClickListener = ItemAdapter.OnItemClickListener { item: SelectableItem? ->
        if (item is OverlayItem) {
          selectOverlay(item)
        }
      }
      // Pre-selects the overlay whose identifier matches the one already in the settings.
      val selectedOverlay = uiConfigOverlay.overlayItems.findById(overlaySettings.overlayAsset.identifier)
      adapter.selectedItem = selectedOverlay
    }.also { this.optionAdapter = it }

    val blendModeAdapter = ItemAdapter().also { adapter ->
      adapter.dataSource = uiConfigOverlay.blendModeItems
      // A direct tap sets exactly that blend mode, unlike the cycling done by a re-tap in
      // selectOverlay.
      adapter.itemClickListener = ItemAdapter.OnItemClickListener { selectableItem: SelectableItem? ->
        if (selectableItem is BlendModeItem) {
          overlaySettings.blendMode = selectableItem.mode
          modesList?.selectItem(selectableItem)
          overlaySettings.refreshActiveLayer()
        }
      }
      adapter.selectedItem = uiConfigOverlay.blendModeItems.firstOrNull { it.mode == overlaySettings.blendMode }
    }.also { this.blendModeAdapter = it }

    optionList?.let { optionList ->
      optionList.setEntityAdapter(optionAdapter)
      // jumpToIndex places the list on the current selection at attach time, while selectOverlay
      // uses an animated scrollToPosition instead.
      optionList.jumpToIndex(optionAdapter.selectedIndex)
    }

    // Blend Modes
    modesList?.let { modesList ->
      modesList.setEntityAdapter(blendModeAdapter)
      modesList.jumpToIndex(blendModeAdapter.selectedIndex)
      // Every touch schedules the mode bar hide again, and returning false leaves the touch to the
      // list for scrolling.
      modesList.setOnTouchListener { _: View?, _: MotionEvent? ->
        broadcaster.broadcastDelayed(2000)
        false
      }
    }

    // Seek bar
    seekSlider?.let { seekBar ->
      seekSlider?.setRange(0f, 1f)
      seekBar.value = overlaySettings.intensity
      seekBar.setListener(this)
      // Parking the slider below by its own height gives animateSeekSlider a hidden starting point
      // to slide up from.
      seekBar.translationY = seekBar.height.toFloat()
    }

    animateSeekSlider(OverlayAsset.NONE != overlaySettings.overlayAsset)
    animateModeBar(OverlayAsset.NONE != overlaySettings.overlayAsset, false)
  }

  override fun getLayoutResource(): Int {
    return R.layout.brivatix_panel_tool_overlay
  }

  override fun onProgressChanged(seekSlider: SeekSlider, progress: Float) {
    // The intensity is applied live on each slider move, and onProgressCommitted does nothing
    // extra.
    overlaySettings.intensity = progress
    overlaySettings.refreshActiveLayer()
  }

  override fun onProgressCommitted(seekSlider: SeekSlider, progress: Float) {}

  init {
    // The three state objects are fetched once at construction and held for the panel's whole
    // lifetime.
    assetConfig = stateHandler[AssetConfig::class]
    overlaySettings = stateHandler[OverlaySettings::class]
    uiConfigOverlay = stateHandler[UiConfigOverlay::class]
  }
}
