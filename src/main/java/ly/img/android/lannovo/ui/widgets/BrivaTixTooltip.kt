/*
 * Draws a tooltip: text on a filled bubble whose bottom edge carries a small arrow pointing down.
 * The bubble outline is kept in arrowPath, which onSizeChanged rebuilds from the current width and
 * height. onDraw fills that outline before the text is drawn on top. The state handler comes from
 * the view's context, except in layout edit mode, where a new one is built.
 */
package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R
import kotlin.math.roundToInt
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.state.manager.SettingsList
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.utils.MathUtils

class BrivaTixTooltip : TextView, StateHandlerAware {
  @Throws(StateHandler.StateHandlerNotFoundException::class)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr)

  @Throws(StateHandler.StateHandlerNotFoundException::class)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  override var stateHandler: StateHandler

  private val arrowPath = Path()
  private var density: Float
  private var arrowPaint: Paint
  private var arrowOffset = 0.0f

  private val cachedLocation = intArrayOf(0, 0)
  private val cachedLocation2 = intArrayOf(0, 0)
  private val cachedLocation3 = intArrayOf(0, 0)

  init {
    val resources = context.resources
    // Padding and arrow sizes are given in dp and scaled by density; the 15 dp bottom padding
    // keeps the text above the arrow area.
    density = resources.displayMetrics.density

    if (!isInEditMode) {
      stateHandler = StateHandler.findInViewContext(context)
    } else {
      stateHandler = StateHandler(context, BRIVATIXProduct.UNKNOWN, SettingsList())
    }

    arrowPaint = Paint().apply {
      isAntiAlias = true
      color = resources.getColor(R.color.brivatix_tooltip_background_color)
    }

    setWillNotDraw(false)
    setPadding(
        (10 * density).roundToInt(),
        (5 * density).roundToInt(),
        (10 * density).roundToInt(),
        (15 * density).roundToInt()
    )
  }

  // Outlines the bubble with an arrow at the bottom, clamped to the view's width.
  @Synchronized
  private fun rebuildArrowPath() {
    // Example with density 2, width 200, height 100 and arrowOffset 0: the body ends at y 80, the
    // arrow base runs from x 120 to 80, and the tip is at (100, 100). The clamp keeps the base
    // within 0..width when the tip is near an edge.
    val roundness = 10.0f * density
    val arrowLeft = width / 2.0f + arrowOffset

    arrowPath.reset()
    arrowPath.moveTo(0f, 0f)
    arrowPath.lineTo(width.toFloat(), 0f)
    arrowPath.lineTo(width.toFloat(), height.toFloat() - roundness)
    arrowPath.lineTo(
        MathUtils.clamp(arrowLeft + density * 20.0f / 2.0f, 0f, width.toFloat()),
        height.toFloat() - roundness
    )
    arrowPath.lineTo(arrowLeft, height.toFloat())
    arrowPath.lineTo(
        MathUtils.clamp(arrowLeft - density * 20.0f / 2.0f, 0f, width.toFloat()),
        height.toFloat() - roundness
    )
    arrowPath.lineTo(0f, height.toFloat() - roundness)
    arrowPath.lineTo(0f, 0f)
    arrowPath.close()
  }

  override fun onDraw(canvas: Canvas) {
    // The path is filled first, so the text drawn by super.onDraw lands on top of it.
    canvas.drawPath(arrowPath, arrowPaint)
    super.onDraw(canvas)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    rebuildArrowPath()
  }
}
