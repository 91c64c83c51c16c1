package ly.img.android.lannovo.ui.layer

import android.graphics.Canvas
import androidx.core.content.res.ResourcesCompat
import ly.img.android.LANNOVO

/**
 * A thumb of an [ArrowLayer]: the drawable [iconRes], drawn at the thumb's position as [alignment]
 * says and turned with it. Only an active thumb can be grabbed.
 */
open class ArrowThumbUIElement(
    private val alignment: THUMB_ALIGNMENT,
    private val iconRes: Int
) : ThumbUIElement() {

    enum class THUMB_ALIGNMENT { CENTER }

    var isActive = true
        private set

    /** Id shared by the thumbs of one group (all [ArrowLayer]s' thumbs); -1 for none */
    var sharedId = -1
        private set

    private val icon by lazy { ResourcesCompat.getDrawable(LANNOVO.getAppResource(), iconRes, null) }

    init {
        setMinRadius(EdgeUIElement.TOUCH_RADIUS_DP * density)
    }

    fun setSharedId(id: Int) {
        sharedId = id
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    override fun onDraw(canvas: Canvas) {
        val half = (ICON_SIZE_DP * density / 2f).toInt()
        icon?.let {
            when (alignment) {
                THUMB_ALIGNMENT.CENTER -> it.setBounds(-half, -half, half, half)
            }
            it.draw(canvas)
        }
    }

    companion object {
        const val ICON_SIZE_DP = 28f
    }
}
