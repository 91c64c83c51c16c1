package ly.img.android.lannovo.ui.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * A round handle on a layer's box (a corner, or the side handle of a text box). Grabbing it
 * turns and scales the layer around its centre; [type] tells other handles apart.
 */
open class EdgeUIElement @JvmOverloads constructor(override val type: Any? = null) : ThumbUIElement() {

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = density
    }

    init {
        paint.color = Color.WHITE
        // The touch area is larger than the drawn dot.
        setMinRadius(TOUCH_RADIUS_DP * density)
    }

    override fun onDraw(canvas: Canvas) {
        val drawRadius = DRAW_RADIUS_DP * density
        canvas.drawCircle(0f, 0f, drawRadius, paint)
        canvas.drawCircle(0f, 0f, drawRadius, outlinePaint)
    }

    companion object {
        const val DRAW_RADIUS_DP = 6f
        const val TOUCH_RADIUS_DP = 24f
    }
}
