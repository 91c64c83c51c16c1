/*
 * Holds one child view per tab page and keeps only the current page visible, sliding between pages
 * when the page changes. setCurrentPage hands the new and previous indices to invalidPage.
 * invalidPage hides every other child and, when both pages exist, runs a 500 ms horizontal slide,
 * cancelling any slide that is still running. Adding a child reruns invalidPage with no previous
 * page, so new children stay hidden unless they sit at the current index. pageTitles supplies one
 * title per child, taken from its tab item.
 */
package ly.img.android.lannovo.ui.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.abs
import ly.img.android.lannovo.backend.model.CallbackList
import ly.img.android.lannovo.backend.views.abstracts.BrivaTixUIRelativeContainer
import ly.img.android.lannovo.utils.CallbackAnimatorListener

open class BrivaTixTabContentHolder : BrivaTixUIRelativeContainer {
  companion object {
    const val INITIAL_PAGE: Int = 0
  }

  constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  private var currentPage = INITIAL_PAGE
  /**
   * Built from getChildCount and getChildAt instead of a stored copy of the children.
   */
  private val pageViews = CallbackList(::getChildCount) { getChildAt(it) }
  private var pageAnimator: Animator? = null

  /**
   * Children that are not BrivaTixTabContent still get a placeholder title, so the title count always
   * matches the child count.
   */
  val pageTitles = CallbackList(::getChildCount) {
    getChildAt(it).let { it as? BrivaTixTabContent }?.tabItem
        ?: BrivaTixTabContent.TabItem("[Unknown]")
  }

  init {
    invalidPage(INITIAL_PAGE, -1)
  }

  // Slides the new page in and the old page out; every other page is hidden.
  @SuppressLint("ObjectAnimatorBinding")
  private fun invalidPage(newIndex: Int, oldIndex: Int) {
    val newPageView = pageViews.getOrNull(newIndex)
    val oldPageView = pageViews.getOrNull(oldIndex)

    for (view in pageViews) {
      if (view != newPageView && view != oldPageView) {
        view.visibility = View.GONE
      }
    }

    // With the same index there is nothing to slide. With oldIndex -1 or an index outside the
    // children, getOrNull returned null, and the page is switched without any animation.
    if (newIndex == oldIndex) {
      return
    } else if (oldPageView == null || newPageView == null) {
      oldPageView?.visibility = View.GONE
      newPageView?.visibility = View.VISIBLE
      return
    }

    val animatorSet = AnimatorSet()
    pageAnimator?.cancel()
    pageAnimator = animatorSet

    val width = width

    // The new page is moved to the edge it enters from only when it is hidden or already fully off
    // screen, so a page caught mid-slide keeps its offset. Example: with width 1080, going from
    // page 0 to page 2, the new page starts at 1080 and slides to 0 while the old page goes to
    // -1080.
    if (newPageView.visibility == View.GONE || abs(newPageView.translationX) >= width - 1) {
      newPageView.translationX = (if (oldIndex < newIndex) width else -width).toFloat()
    }

    animatorSet.playTogether(
        ObjectAnimator.ofFloat(newPageView, "translationX", newPageView.translationX, 0f),
        ObjectAnimator.ofFloat(
            oldPageView,
            "translationX",
            oldPageView.translationX,
            (if (oldIndex < newIndex) -width else width).toFloat()
        )
    )
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    animatorSet.duration = 500
    animatorSet.addListener(
        CallbackAnimatorListener(
            { newPageView.visibility = View.VISIBLE },
            null,
            null,
            null,
            { oldPageView.visibility = View.GONE }
        )
    )

    animatorSet.start()
  }

  override fun addView(child: View, index: Int, layoutParams: ViewGroup.LayoutParams) {
    super.addView(child, index, layoutParams)
    invalidPage(currentPage, -1)
  }

  override fun addViewInLayout(
      child: View,
      index: Int,
      layoutParams: ViewGroup.LayoutParams,
      preventRequestLayout: Boolean
  ): Boolean {
    return super.addViewInLayout(child, index, layoutParams, preventRequestLayout).also {
      invalidPage(currentPage, -1)
    }
  }

  /**
   * The index is not checked; if no child exists at that index, nothing is shown until a child is
   * added there.
   */
  fun setCurrentPage(page: Int) {
    invalidPage(page, currentPage)
    currentPage = page
  }
}
