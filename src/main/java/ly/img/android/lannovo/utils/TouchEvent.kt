package ly.img.android.lannovo.utils

import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark

/**
 * One touch of a gesture, with the positions of up to two pointers and the positions at the start
 * of the gesture, from which [obtainTransformDifference] tells the move, pinch and turn since then.
 * A layer gets the event in image coordinates; [screenEvent] holds the same touch in view
 * coordinates.
 */
class TouchEvent private constructor() {

    var action = MotionEvent.ACTION_CANCEL
        private set

    var pointerCount = 0
        private set

    private val positions = FloatArray(4)
    private val startPositions = FloatArray(4)
    private var startPointerCount = 0
    private var pivot: FloatArray? = null
    private var screen: TouchEvent? = null

    /** The touch in view coordinates. */
    val screenEvent: TouchEvent
        get() = screen ?: this

    val isDown: Boolean
        get() = action == MotionEvent.ACTION_DOWN

    val isUp: Boolean
        get() = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL

    /** A pointer was lifted. */
    val isRelease: Boolean
        get() = isUp || action == MotionEvent.ACTION_POINTER_UP

    /** The set of pointers changed: the transform starts again from here. */
    val isStart: Boolean
        get() = isDown || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP

    val isCheckpoint: Boolean
        get() = isStart || isRelease

    /** Current position (x, y) of a pointer. */
    fun getPosition(index: Int): FloatArray {
        val i = Math.min(index, Math.max(pointerCount - 1, 0)) * 2
        return floatArrayOf(positions[i], positions[i + 1])
    }

    /**
     * Whether pointer [index] of the touch in view coordinates lies in [rect], where [matrix] maps
     * the rect onto the view: the point is mapped back by its inverse.
     */
    fun hitTest(index: Int, rect: RectF, matrix: Matrix): Boolean {
        val event = screenEvent
        if (event.pointerCount <= index) return false
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = event.getPosition(index)
        inverse.mapPoints(point)
        return rect.contains(point[0], point[1])
    }

    /** Lets the gesture start at this point, as if the first pointer had gone down there. */
    fun setPosition(x: Float, y: Float) {
        startPositions[0] = x
        startPositions[1] = y
        startPointerCount = 1
    }

    /** Measures scale and rotation of a one-pointer gesture around this point. */
    fun setCenter(x: Float, y: Float) {
        pivot = floatArrayOf(x, y)
    }

    /** How the gesture moved, pinched and turned since its start. */
    fun obtainTransformDifference(): TouchTransform {
        val transform = TouchTransform.obtain()
        val twoPointers = pointerCount >= 2 && startPointerCount >= 2
        val startX: Float
        val startY: Float
        val x: Float
        val y: Float
        if (twoPointers) {
            startX = (startPositions[0] + startPositions[2]) / 2f
            startY = (startPositions[1] + startPositions[3]) / 2f
            x = (positions[0] + positions[2]) / 2f
            y = (positions[1] + positions[3]) / 2f
            val startDistance = VectorUtils.distance(startPositions[0], startPositions[1], startPositions[2], startPositions[3])
            transform.distance = VectorUtils.distance(positions[0], positions[1], positions[2], positions[3])
            transform.scale = if (startDistance > 0f) transform.distance / startDistance else 1f
            transform.sizeDelta = transform.distance - startDistance
            transform.rotation = angle(positions[0], positions[1], positions[2], positions[3]) -
                    angle(startPositions[0], startPositions[1], startPositions[2], startPositions[3])
        } else {
            startX = startPositions[0]
            startY = startPositions[1]
            x = positions[0]
            y = positions[1]
            val center = pivot
            if (center != null) {
                val startDistance = VectorUtils.distance(center[0], center[1], startX, startY)
                transform.distance = VectorUtils.distance(center[0], center[1], x, y)
                transform.scale = if (startDistance > 0f) transform.distance / startDistance else 1f
                transform.sizeDelta = transform.distance - startDistance
                transform.rotation = angle(center[0], center[1], x, y) - angle(center[0], center[1], startX, startY)
            } else {
                transform.distance = VectorUtils.distance(startX, startY, x, y)
            }
        }
        transform.x = x
        transform.y = y
        transform.x1 = positions[0]
        transform.y1 = positions[1]
        transform.x2 = positions[2]
        transform.y2 = positions[3]
        transform.translateX = x - startX
        transform.translateY = y - startY
        return transform
    }

    /** A copy of the touch in view coordinates, to recycle after use. */
    fun obtainScreenEvent(): TouchEvent = obtain().also { it.copyFrom(screenEvent) }

    /** The same touch with its points mapped by the matrix, e.g. from view into image coordinates. */
    fun obtainMapped(matrix: Matrix): TouchEvent {
        val event = obtain()
        event.copyFrom(this)
        matrix.mapPoints(event.positions)
        matrix.mapPoints(event.startPositions)
        event.screen = this
        return event
    }

    private fun copyFrom(event: TouchEvent) {
        action = event.action
        pointerCount = event.pointerCount
        startPointerCount = event.startPointerCount
        System.arraycopy(event.positions, 0, positions, 0, 4)
        System.arraycopy(event.startPositions, 0, startPositions, 0, 4)
        pivot = event.pivot?.copyOf()
        screen = null
    }

    private fun set(motionEvent: MotionEvent) {
        action = motionEvent.actionMasked
        pivot = null
        screen = null
        var count = 0
        for (i in 0 until motionEvent.pointerCount) {
            // A pointer that goes up is not part of the gesture any more.
            if (count >= 2 || (action == MotionEvent.ACTION_POINTER_UP && i == motionEvent.actionIndex)) continue
            positions[count * 2] = motionEvent.getX(i)
            positions[count * 2 + 1] = motionEvent.getY(i)
            count++
        }
        pointerCount = count
        synchronized(gestureStart) {
            if (isStart || gestureDownTime != motionEvent.downTime) {
                gestureDownTime = motionEvent.downTime
                System.arraycopy(positions, 0, gestureStart, 0, 4)
                gestureStartCount = count
            }
            System.arraycopy(gestureStart, 0, startPositions, 0, 4)
            startPointerCount = gestureStartCount
        }
    }

    fun recycle() {
        screen = null
        pool.recycle(this)
    }

    /** Move, pinch and turn of a gesture: translation in pixels, scale factor, rotation in degrees. */
    class TouchTransform : PoolChunk {
        @JvmField
        var translateX = 0f
        @JvmField
        var translateY = 0f
        @JvmField
        var scale = 1f
        @JvmField
        var rotation = 0f
        /** Distance between the pointers, or of the pointer from the center or start. */
        @JvmField
        var distance = 0f
        /** Change of that distance since the start of the gesture. */
        @JvmField
        var sizeDelta = 0f
        /** Current positions of the first and the second pointer. */
        @JvmField
        var x1 = 0f
        @JvmField
        var y1 = 0f
        @JvmField
        var x2 = 0f
        @JvmField
        var y2 = 0f
        /** Current center of the gesture. */
        @JvmField
        var x = 0f
        @JvmField
        var y = 0f

        private var next: PoolChunk? = null

        fun distanceTo(x: Float, y: Float) = VectorUtils.distance(this.x, this.y, x, y)

        /** Recycles this with the mark. */
        fun setRecycler(mark: RecyclerMark): TouchTransform {
            mark.getOwner().setNext(this)
            mark.setOwner(this)
            return this
        }

        override fun setNext(chunk: PoolChunk?) {
            next = chunk
        }

        override fun getNext(): PoolChunk? = next

        override fun resetChunk() {
            translateX = 0f
            translateY = 0f
            scale = 1f
            rotation = 0f
            distance = 0f
            sizeDelta = 0f
        }

        override fun recycle() {
            Companion.recycle(this)
        }

        companion object : ObjectPool<TouchTransform>(20, { TouchTransform() })
    }

    companion object {
        private val pool = ObjectPool(20) { TouchEvent() }

        private val gestureStart = FloatArray(4)
        private var gestureStartCount = 0
        private var gestureDownTime = -1L

        @JvmStatic
        fun obtain(): TouchEvent = pool.obtain()

        /** The touch of a motion event, in the coordinates of the view that got it. */
        @JvmStatic
        fun obtain(motionEvent: MotionEvent): TouchEvent = obtain().also { it.set(motionEvent) }

        private fun angle(x0: Float, y0: Float, x1: Float, y1: Float): Float =
            Math.toDegrees(Math.atan2((y1 - y0).toDouble(), (x1 - x0).toDouble())).toFloat()
    }
}
