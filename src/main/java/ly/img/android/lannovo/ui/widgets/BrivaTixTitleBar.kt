/*
 * Shows the editor's title bar and swaps title views with a vertical slide-and-fade each time the
 * tool title changes. It inflates its layout through the EditorHost context. Once the state
 * handler is ready, it links an optional BrivaTixTabContentHolder to the tab bar and prepares a
 * hidden first title view. refreshTitle and refreshTitleReverse read the title from UiState and
 * call setTitle, which reuses that first view once and afterwards obtains a new view: either the
 * tab bar or an inflated TextView. titleViews acts as a stack whose last entry is the current
 * title, and each animation's listener removes the replaced view from it.
 */
package ly.img.android.lannovo.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIFrameContainer
import ly.img.android.lannovo.ui.activity.EditorHost
import ly.img.android.lannovo.ui.model.state.UiState
import ly.img.android.lannovo.ui.model.state.UiStateMenu
import ly.img.android.lannovo.ui.utils.ViewUtils
import ly.img.android.lannovo.utils.CallbackAnimatorListener
import styleable.StyleableAttrs

open class BrivaTixTitleBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : BrivaTixUIFrameContainer(context, attrs, defStyleAttr) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Construction fails with IllegalArgumentException unless the context is an EditorHost.
   */
  private val inflater = (context as? EditorHost)?.getInflater(defStyleAttr)
      ?: throw IllegalArgumentException("Context needs to be an BrivaTixContext")

  /**
   * Lazy, so stateHandler is read only on first use and not during construction.
   */
  private val uiStateObservable = lazy {
    stateHandler.getStateObservable(UiState::class.java)
  }

  private val menuStateObservable = lazy {
    stateHandler.getStateObservable(UiStateMenu::class.java)
  }

  private var tabContentHolder: BrivaTixTabContentHolder? = null

  /**
   * Holds the titles that are on screen or still fading out; setTitle treats the last entry as the
   * current one.
   */
  private val titleViews = ArrayList<View>()
  private var isFirstTitle = true
  private val titleBox: ViewGroup?
  private val tabBar: BrivaTixTabBar?
  private val tabContentId: Int

  init {
    inflater.inflate(R.layout.brivatix_widget_actionbar, this)
    titleBox = findViewById(R.id.actionBarTitleBox)
    tabBar = findViewById(R.id.tabBar)

    val typedArray = context.theme.obtainStyledAttributes(
        attrs,
        StyleableAttrs.TITLE_BAR,
        defStyleAttr,
        0
    )
    // Resource id of the tab content holder, read from the first TITLE_BAR attribute; 0 means no
    // holder is configured.
    tabContentId = typedArray.getResourceId(0, 0)
    typedArray.recycle()
  }

  // Uses the tab bar when allowed and available, otherwise inflates a new title text view.
  private fun obtainTitleView(canUseTabBar: Boolean): View {
    return if (canUseTabBar && tabBar != null && tabContentHolder != null) {
      tabBar.also {
        titleViews.add(it)
        it.alpha = 1.0f
      }
    } else if (titleBox != null) {
      (inflater.inflate(R.layout.brivatix_widget_actionbar_title, titleBox, false) as TextView).also {
        titleBox.addView(it, 0)
        titleViews.add(it)
      }
    } else {
      // Without a titleBox, this view is neither attached nor added to titleViews.
      TextView(context)
    }
  }

  private fun animate(oldView: View, newView: View, direction: Direction) {
    val animateOffset = height.toFloat()

    val animatorSet = AnimatorSet()
    when (direction) {
      // Example with height 56: the old view rises to -28 while the new view moves from 28 up to
      // 0; TOP_TO_BOTTOM mirrors the signs.
      Direction.BOTTOM_TO_TOP ->
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(oldView, "alpha", oldView.alpha, 0.0f),
            ObjectAnimator.ofFloat(newView, "alpha", 0f, newView.alpha),
            ObjectAnimator.ofFloat(
                oldView,
                "translationY",
                oldView.translationY,
                animateOffset / -2
            ),
            ObjectAnimator.ofFloat(newView, "translationY", animateOffset / 2, 0f)
        )
      Direction.TOP_TO_BOTTOM ->
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(oldView, "alpha", oldView.alpha, 0.0f),
            ObjectAnimator.ofFloat(newView, "alpha", 0f, newView.alpha),
            ObjectAnimator.ofFloat(
                oldView,
                "translationY",
                oldView.translationY,
                animateOffset / 2
            ),
            ObjectAnimator.ofFloat(newView, "translationY", -animateOffset / 2, 0f)
        )
    }

    // The new view's target alpha was captured when its animator was built above, so zeroing it
    // here only sets the starting point, and it fades back to its earlier alpha.
    newView.alpha = 0.0f
    animatorSet.addListener(
        CallbackAnimatorListener(
            null,
            {
              titleViews.remove(oldView)
              // Only TextView titles are detached from titleBox; any other view stays in the
              // hierarchy.
              if (oldView is TextView && titleBox != null) {
                titleBox.removeView(oldView)
              }
            }
        )
    )
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    animatorSet.duration = 500
    animatorSet.start()
  }

  override fun onStateHandlerReady(stateHandler: StateHandler) {
    val holderId = tabContentId
    if (holderId != 0 && tabBar != null) {
      val holder = with(ViewUtils) { findViewByIdInParent(holderId) }

      // Any other view type under that id is rejected with a RuntimeException.
      if (holder is BrivaTixTabContentHolder) {
        this.tabContentHolder = holder
        tabBar.setContentHolder(holder)
        titleViews.add(0, tabBar)
      } else {
        throw RuntimeException("Only BrivaTixTabContentHolder is supported for as tabContent.")
      }
    }

    // Prepares the initial title view, which stays hidden until the first setTitle fills it and
    // makes it visible.
    val titleView = obtainTitleView(true)

    (titleView as? TextView)?.text = ""
    titleView.visibility = View.INVISIBLE
  }

  /**
   * Passes animated = true, which setTitle turns into a bottom-to-top slide, while refreshTitle
   * passes false for top-to-bottom; nothing changes when UiState has no title.
   */
  protected open fun refreshTitleReverse() {
    val uiState = uiStateObservable.value
    val toolTitle = uiState.getTitle()
    if (toolTitle != null) {
      setTitle(
          toolTitle.name,
          true,
          menuStateObservable.value.isAtGround()
      )
    }
  }

  protected open fun refreshTitle() {
    val uiState = uiStateObservable.value
    val toolTitle = uiState.getTitle()
    if (toolTitle != null) {
      setTitle(
          toolTitle.name,
          false,
          menuStateObservable.value.isAtGround()
      )
    }
  }

  /**
   * animated only chooses the slide direction, and both values animate whenever the view changes.
   * titleViews must already hold a view, as set up by onStateHandlerReady, or reading its last
   * entry throws.
   */
  fun setTitle(title: CharSequence?, animated: Boolean, canUseTabBar: Boolean) {
    if (titleBox == null) {
      return
    }

    val oldView = titleViews[titleViews.size - 1]
    // The first call reuses the view prepared in onStateHandlerReady, so old and new are the same
    // and no animation runs.
    val newView = if (isFirstTitle) {
      isFirstTitle = false
      oldView
    } else {
      obtainTitleView(canUseTabBar)
    }

    if (newView is TextView) {
      newView.text = title
    }
    newView.visibility = View.VISIBLE

    if (oldView != newView) {
      if (animated) {
        animate(oldView, newView, Direction.BOTTOM_TO_TOP)
      } else {
        animate(oldView, newView, Direction.TOP_TO_BOTTOM)
      }
    }
  }

  enum class Direction {
    TOP_TO_BOTTOM, BOTTOM_TO_TOP
  }
}
