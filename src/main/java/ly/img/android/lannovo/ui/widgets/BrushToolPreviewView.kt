package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

/**
 * The brush tool's preview: the brush tip as it paints, a dot of the brush size (in pixels) whose
 * edge fades out from the hardness (0 soft, 1 hard) to its rim, outlined so it shows on any image.
 */
class BrushToolPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var size = 0f
    private var hardness = 1f
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.BLACK
        strokeWidth = 2f
    }

    fun setSize(size: Float) {
        this.size = size
    }

    fun setHardness(hardness: Float) {
        this.hardness = hardness
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(size / 2f, min(width, height) / 2f - outline.strokeWidth)
        if (radius <= 0f) return
        val cx = width / 2f
        val cy = height / 2f
        val inner = min(max(hardness, 0f), 0.999f)
        fill.shader = RadialGradient(cx, cy, radius, intArrayOf(Color.WHITE, Color.WHITE, Color.TRANSPARENT), floatArrayOf(0f, inner, 1f), Shader.TileMode.CLAMP)
        canvas.drawCircle(cx, cy, radius, fill)
        canvas.drawCircle(cx, cy, radius, outline)
    }
}
