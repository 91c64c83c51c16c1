package ly.img.android.lannovo.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KProperty
import ly.img.android.lannovo.backend.model.chunk.ObjectPool
import ly.img.android.lannovo.backend.model.chunk.PoolChunk
import ly.img.android.lannovo.backend.model.chunk.RecyclerMark
import ly.img.android.lannovo.backend.model.chunk.Resettable
import ly.img.android.lannovo.backend.model.chunk.Transformation

/**
 * Vector calculation class, optionally thread safe. Manages and transforms a vector ((x,y) position, radius, rotation), or a
 * Rectangle ((x,y) position, width, height, rotation).
 */
class TransformedVector(threadSafe: Boolean = false) : PoolChunk, Resettable {
    /**
     * Default pool of Transformed Vector Objects.
     *
     * @see ObjectPool
     */
    companion object : ObjectPool<TransformedVector>(1000, { TransformedVector() })

    /**
     * Property of a Vector or Rectangle value. With a raw value and a lazy evaluated (thread safe
     * if it is needed) value.
     */
    protected inner class ValueProperty<R, T>
    (
            /**
             * Holds the current value
             */
            var value: T,

            /**
             * Function is used to update and compute a new value from raw. It gets the raw as argument.
             */
            val updateFromRaw: (T) -> T,

            /**
             * The function is called after a value has set to this property
             */
            val onSet: () -> Unit
    ) {
        /**
         * Marks a value as dirty, a dirty value (set to true) gets evaluated before the next get.
         */
        var dirty = true

        // The lazy value is recomputed at most once per dirty mark. With threadSafe it is checked
        // and updated under the shared lock, so a reader cannot see a half-updated value.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (threadSafe) {
                lock.withLock {
                    if (dirty) {
                        dirty = false
                        value = updateFromRaw(value)
                    }
                }
            } else if (dirty) {
                dirty = false
                value = updateFromRaw(value)
            }
            return value
        }
    }

    /**
     * float property is a property of a value/vector. It is holds a raw value and a lazy evaluated
     * (thread safe if it is needed) value.
     */
    protected abstract inner class FloatProperty
    (
            /**
             * Holds the current value
             */
            var value: Float,

            /**
             * The function is called after a value has set to this property
             */
            val onSet: () -> Unit
    ) {
        /**
         * Marks a value as dirty, a dirty value (set to true) gets evaluated before the next get.
         */
        var dirty = true

        /**
         * Override a method for computing a new value by a given raw value. Return a new computed value.
         */
        abstract fun computeValue(raw: Float): Float

        operator fun getValue(thisRef: Any?, property: KProperty<*>): Float {
            if (threadSafe) {
                lock.withLock {
                    if (dirty) {
                        dirty = false
                        value = computeValue(value)
                    }
                }
            } else if (dirty) {
                dirty = false
                value = computeValue(value)
            }
            return value
        }

        // A written value is clean at once. onSet then marks the paired value on the other side
        // dirty, so it is recomputed from this one.
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
            if (threadSafe) {
                lock.withLock {
                    this.value = value
                    dirty = false
                    onSet()
                }
            } else {
                this.value = value
                dirty = false
                onSet()
            }
        }
    }

    /**
     * This is fixed at construction, and the lock is only used when it is true.
     */
    private var threadSafe: Boolean = threadSafe

    private var next: PoolChunk? = null

    override fun setNext(next: PoolChunk?) {
        this.next = next
    }

    override fun getNext(): PoolChunk? {
        return next
    }

    /** Lets the mark recycle this vector with it. */
    fun setRecycler(mark: RecyclerMark): TransformedVector {
        mark.getOwner().setNext(this)
        mark.setOwner(this)
        return this
    }

    /**
     * Lock for setter and getter is used only if this is marked as thread safe.
     */
    private val lock = ReentrantLock()

    // Note the order of variables and values mather!!

    /** Width of the context where source values are relative to. */
    private var sourceContextWidth = 1.0

    /** Height of the context where source values are relative to. */
    private var sourceContextHeight = 1.0


    /**
     * The minimum size between the width and height.
     */
    private val minContextSize: Double
        get() = min(sourceContextWidth, sourceContextHeight)

    /**
     * Transformation matrices of this vector
     */
    private val transformation = Transformation.permanent()
    private val inverseTransformation = Transformation.permanent()


    /**
     * Raw value of source rotation.
     */
    private val sourceRotationRaw: FloatProperty = object : FloatProperty(0f, onSet = { destinationRotationRaw.dirty = true }) {
        // Source and destination rotation are copied across unchanged; the transformation is not
        // applied to rotation.
        override fun computeValue(raw: Float): Float = destinationRotation
    }

    /**
     * Computed rotation of destination rotation.
     */
    private val destinationRotationRaw: FloatProperty = object : FloatProperty(0f, onSet = { sourceRotationRaw.dirty = true }) {
        override fun computeValue(raw: Float): Float = sourceRotation
    }

    /**
     * Raw width of the source value.
     */
    private val sourceWidthRaw: FloatProperty = object : FloatProperty(0f, onSet = { destinationWidthRaw.dirty = true }) {
        // Width and height are mapped as radii, so only the scale of the matrix affects them, not
        // translation or rotation.
        override fun computeValue(raw: Float): Float = inverseTransformation.mapRadius(destinationWidth)
    }

    /**
     * Raw width of the destination value.
     */
    private val destinationWidthRaw: FloatProperty = object : FloatProperty(0f, onSet = { sourceWidthRaw.dirty = true }) {
        override fun computeValue(raw: Float): Float = transformation.mapRadius(sourceWidth)
    }

    /**
     * Raw height of the source value.
     */
    private val sourceHeightRaw: FloatProperty = object : FloatProperty(0f, onSet = { destinationHeightRaw.dirty = true }) {
        override fun computeValue(raw: Float): Float = inverseTransformation.mapRadius(destinationHeight)
    }

    /**
     * Raw height of the destination value.
     */
    private val destinationHeightRaw: FloatProperty = object : FloatProperty(0f, onSet = { sourceHeightRaw.dirty = true }) {
        override fun computeValue(raw: Float): Float = transformation.mapRadius(sourceHeight)
    }

    /**
     * Raw position (x,y) of the source value.
     */
    private val sourcePositionRaw: ValueProperty<TransformedVector, FloatArray> = ValueProperty<TransformedVector, FloatArray>(floatArrayOf(0f, 0f), updateFromRaw = { raw ->
        inverseTransformation.mapPoints(raw, destinationPosition)
        raw
    }, onSet = { destinationPositionRaw.dirty = true })


    /**
     * Raw position (x,y) of the destination value.
     */
    private val destinationPositionRaw: ValueProperty<TransformedVector, FloatArray> = ValueProperty<TransformedVector, FloatArray>(floatArrayOf(0f, 0f), updateFromRaw = { raw ->
        transformation.mapPoints(raw, sourcePosition)
        raw
    }, onSet = { sourcePositionRaw.dirty = true })


    /**
     * rotation of the source value
     */
    var sourceRotation: Float by sourceRotationRaw

    /**
     * rotation of the destination value
     */
    var destinationRotation: Float by destinationRotationRaw

    /**
     * Width of the source value
     */
    var sourceWidth: Float by sourceWidthRaw

    /**
     * Height of the source value
     */
    var sourceHeight: Float by sourceHeightRaw

    /**
     * Radius of the source value
     */
    val sourceRadius: Float
        get() {
            // A NaN or infinite side is skipped, so the other side is the radius. Otherwise the
            // radius is the larger side.
            val w = sourceWidth
            return when {
                w.isInfinite() -> sourceHeight
                w.isNaN() -> sourceHeight
                else -> {
                    val h = sourceHeight
                    when {
                        h.isInfinite() -> sourceWidth
                        h.isNaN() -> sourceWidth
                        else -> max(sourceWidth, sourceHeight)
                    }
                }
            }
        }

    /**
     * Width of the destination value.
     */
    var destinationWidth: Float by destinationWidthRaw

    /**
     * Height of the destination value.
     */
    var destinationHeight: Float by destinationHeightRaw

    /**
     * The radius of the destination value.
     */
    val destinationRadius: Float
        get() {
            // This uses the same rule as sourceRadius, applied to destination values.
            val w = destinationWidth
            return when {
                w.isInfinite() -> destinationHeight
                w.isNaN() -> destinationHeight
                else -> {
                    val h = destinationHeight
                    when {
                        h.isInfinite() -> destinationWidth
                        h.isNaN() -> destinationWidth
                        else -> max(destinationWidth, destinationHeight)
                    }
                }
            }
        }


    /**
     * The source X position.
     */
    val sourceX: Float get() = sourcePosition[0]

    /**
     * The source Y position.
     */
    val sourceY: Float get() = sourcePosition[1]

    /**
     * The destination X value.
     */
    val destinationX: Float get() = destinationPosition[0]

    /**
     * The destination Y value.
     */
    val destinationY: Float get() = destinationPosition[1]

    /**
     * The source position (x,y) of the Vector in a float array.
     */
    private val sourcePosition: FloatArray by sourcePositionRaw

    /**
     * The computed destination position (x,y) of the Vector in a float array.
     */
    private val destinationPosition: FloatArray by destinationPositionRaw

    /**
     * Normalized source x value on the range [0;1]
     */
    fun getNormalizedSourceX(): Double {

        // This is only in [0;1] while the position lies inside the source context; it is not
        // clamped.
        return sourceX / sourceContextWidth
    }

    /**
     * Normalized source y value on the range [0;1]
     */
    fun getNormalizedSourceY(): Double {
        return sourceY / sourceContextHeight
    }

    /**
     * relative source radius
     */
    fun getRelativeSourceRadius(): Double {
        // Radius, width and height are made relative to the smaller context side, so they match
        // what setRelativeSourceRect expects.
        return sourceRadius / minContextSize
    }

    /**
     * relative source Width
     */
    fun getRelativeSourceWidth(): Double {
        return sourceWidth / minContextSize
    }

    /**
     * relative source Height
     */
    fun getRelativeSourceHeight(): Double {
        return sourceHeight / minContextSize
    }


// setters --------------------------------------------------------------------------------

    /**
     * Set source position values (x,y) and the rotation
     */
    fun setSourcePosition(x: Float = sourceX, y: Float = sourceY, rotation: Float = sourceRotation) {
        // NaN width and height keep the current size. Defaults reuse the current position and
        // rotation.
        setSourceRect(x, y, Float.NaN, Float.NaN, rotation)
    }

        /**
         * Set the source radius on a relative scale
         */
        fun setRelativeSourceRadius(radius: Double) {
            setSourceRadius((radius * minContextSize).toFloat())
        }

    /**
     * Set source rectangle values (x, y, radius, rotation) on a relative scale,
     * if an parameter is NaN or Infinite the value is not changed
     */
    fun setRelativeSourceRectWithRotation(x: Double, y: Double, radius: Double, rotation: Float) {
        // A NaN height means the radius is applied while keeping the current aspect ratio.
        setRelativeSourceRect(x, y, radius, Double.NaN, rotation)
    }

    /**
     * Set source rectangle values (x, y, width, height, rotation).
     * Width and height are only changed if they are finite.
     */
    fun setSourceRect(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        if (threadSafe) {
            lock.withLock {
                when {
                    // A finite width with a missing height, or the other way round, scales by
                    // radius and keeps the current aspect ratio. If both are missing, the size is
                    // left unchanged.
                    width.isFinite() && (height.isInfinite() || height.isNaN()) -> setSourceRadius(width)
                    (width.isInfinite() || width.isNaN()) && height.isFinite() -> setSourceRadius(height)
                    width.isFinite() && height.isFinite() -> {
                        sourceWidth = width
                        sourceHeight = height
                    }
                }
                // The rotation is always taken here, even NaN, unlike in the destination and
                // relative setters.
                sourceRotation = rotation
                // The position array is written in place and marked clean, then onSet flags the
                // destination position for recomputation on its next read.
                sourcePositionRaw.value[0] = x
                sourcePositionRaw.value[1] = y
                sourcePositionRaw.dirty = false
                sourcePositionRaw.onSet()
            }
        } else {
            when {
                width.isFinite() && (height.isInfinite() || height.isNaN()) -> setSourceRadius(width)
                (width.isInfinite() || width.isNaN()) && height.isFinite() -> setSourceRadius(height)
                width.isFinite() && height.isFinite() -> {
                    sourceWidth = width
                    sourceHeight = height
                }
            }
            sourceRotation = rotation
            sourcePositionRaw.value[0] = x
            sourcePositionRaw.value[1] = y
            sourcePositionRaw.dirty = false
            sourcePositionRaw.onSet()
        }
    }


        /**
         * Set destination values (x, y, radius, rotation),
         * if an parameter is NaN or Infinite the value is not changed
         */
        fun setDestinationRect(x: Float = Float.NaN, y: Float = Float.NaN, width: Float = Float.NaN, rotation: Float = Float.NaN) {
            // Only the width is given, so it is used as the destination radius with the ratio
            // kept.
            setDestinationRectAndRotation(x, y, width, Float.NaN, rotation)
        }

        /**
         * Set destination rectangle values (x, y, width, height, rotation),
         * if an parameter is NaN or Infinite the value is not changed
         */
        fun setDestinationRectAndRotation(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
            if (threadSafe) {
                lock.withLock {
                    when {
                        width.isFinite() && (height.isInfinite() || height.isNaN()) -> setDestinationRadius(width)
                        (width.isInfinite() || width.isNaN()) && height.isFinite() -> setDestinationRadius(height)
                        width.isFinite() && height.isFinite() -> {
                            destinationWidth = width
                            destinationHeight = height
                        }
                    }
                    // NaN or infinite arguments leave that value as it is. A position component
                    // changes only if it is finite, and onSet runs only when at least one did.
                    if (rotation.isFinite()) {
                        destinationRotation = rotation
                    }
                    var changed = false
                    if (x.isFinite()) {
                        changed = true
                        destinationPositionRaw.value[0] = x
                    }
                    if (y.isFinite()) {
                        changed = true
                        destinationPositionRaw.value[1] = y
                    }
                    if (changed) {
                        destinationPositionRaw.dirty = false
                        destinationPositionRaw.onSet()
                    }
                }
            } else {
                when {
                    width.isFinite() && (height.isInfinite() || height.isNaN()) -> setDestinationRadius(width)
                    (width.isInfinite() || width.isNaN()) && height.isFinite() -> setDestinationRadius(height)
                    width.isFinite() && height.isFinite() -> {
                        destinationWidth = width
                        destinationHeight = height
                    }
                }
                if (rotation.isFinite()) {
                    destinationRotation = rotation
                }
                var changed = false
                if (x.isFinite()) {
                    changed = true
                    destinationPositionRaw.value[0] = x
                }
                if (y.isFinite()) {
                    changed = true
                    destinationPositionRaw.value[1] = y
                }
                if (changed) {
                    destinationPositionRaw.dirty = false
                    destinationPositionRaw.onSet()
                }
            }
        }

        /**
         * Set the destination position (x, y).
         */
        fun setDestinationPosition(x: Float, y: Float) {
            if (threadSafe) {
                lock.withLock {
                    // Both components are taken as given; non-finite values are not filtered here,
                    // unlike in setDestinationRectAndRotation.
                    destinationPositionRaw.value[0] = x
                    destinationPositionRaw.value[1] = y
                    destinationPositionRaw.dirty = false
                    destinationPositionRaw.onSet()
                }
            } else {
                destinationPositionRaw.value[0] = x
                destinationPositionRaw.value[1] = y
                destinationPositionRaw.dirty = false
                destinationPositionRaw.onSet()
            }
        }

        /**
         * Sets radius of the destination. The ratio of destination width and height is kept.
         */
        fun setDestinationRadius(destinationRadius: Float) {
            // The ratio falls back to 1 when width or height is zero or not finite. For example,
            // 0/0 or 4/0 gives a square of the new radius.
            var ratio = destinationWidth / destinationHeight
            if (!ratio.isFinite()) {
                ratio = 1.0f
            }
            // The larger side becomes the radius and the other side follows the ratio. For
            // example, with width 4, height 2 and radius 8, the result is width 8 and height 4.
            if (destinationWidth >= destinationHeight) {
                destinationWidth = destinationRadius
                destinationHeight = destinationRadius / ratio
            } else {
                destinationWidth = ratio * destinationRadius
                destinationHeight = destinationRadius
            }
        }

        /**
         * Translate the destination position of the Vector
         */
        fun translateDestination(x: Float, y: Float) {
            // The start position is read under the lock when threadSafe is set. The getter takes
            // the same reentrant lock itself.
            if (threadSafe) {
                lock.withLock {
                    val startX = destinationX
                    val startY = destinationY
                    destinationPositionRaw.value[0] = startX + x
                    destinationPositionRaw.value[1] = startY + y
                    destinationPositionRaw.dirty = false
                    destinationPositionRaw.onSet()
                }
            } else {
                val startX = destinationX
                val startY = destinationY
                destinationPositionRaw.value[0] = startX + x
                destinationPositionRaw.value[1] = startY + y
                destinationPositionRaw.dirty = false
                destinationPositionRaw.onSet()
            }
        }

    /**
     * Set source rectangle values (x, y, radius, rotation) on a relative scale,
     * if an parameter is NaN or Infinite the value is not changed
     */
    fun setRelativeSourceRect(x: Double, y: Double, radius: Double, height: Double, rotation: Float) {
        if (threadSafe) {
            lock.withLock {
                when {
                    // Relative sizes scale by the smaller context side. For example, with a
                    // 1000x500 context, a radius of 0.1 becomes 50.
                    radius.isFinite() && (height.isInfinite() || height.isNaN()) -> setSourceRadius((radius * minContextSize).toFloat())
                    (radius.isInfinite() || radius.isNaN()) && height.isFinite() -> setSourceRadius((height * minContextSize).toFloat())
                    radius.isFinite() && height.isFinite() -> {
                        sourceWidth = (radius * minContextSize).toFloat()
                        sourceHeight = (height * minContextSize).toFloat()
                    }
                }
                if (rotation.isFinite()) {
                    sourceRotation = rotation
                }
                if (x.isFinite()) {
                    // Relative x scales by the context width and y by the context height. For
                    // example, with a 1000x500 context, x 0.5 becomes 500.
                    sourcePositionRaw.value[0] = (x * sourceContextWidth).toFloat()
                    sourcePositionRaw.dirty = false
                    sourcePositionRaw.onSet()
                }
                if (y.isFinite()) {
                    sourcePositionRaw.value[1] = (y * sourceContextHeight).toFloat()
                    sourcePositionRaw.dirty = false
                    sourcePositionRaw.onSet()
                }
            }
        } else {
            when {
                radius.isFinite() && (height.isInfinite() || height.isNaN()) -> setSourceRadius((radius * minContextSize).toFloat())
                (radius.isInfinite() || radius.isNaN()) && height.isFinite() -> setSourceRadius((height * minContextSize).toFloat())
                radius.isFinite() && height.isFinite() -> {
                    sourceWidth = (radius * minContextSize).toFloat()
                    sourceHeight = (height * minContextSize).toFloat()
                }
            }
            if (rotation.isFinite()) {
                sourceRotation = rotation
            }
            if (x.isFinite()) {
                sourcePositionRaw.value[0] = (x * sourceContextWidth).toFloat()
                sourcePositionRaw.dirty = false
                sourcePositionRaw.onSet()
            }
            if (y.isFinite()) {
                sourcePositionRaw.value[1] = (y * sourceContextHeight).toFloat()
                sourcePositionRaw.dirty = false
                sourcePositionRaw.onSet()
            }
        }
    }

    /**
     * Sets radius of the source. The ratio of source width and height is kept.
     */
    fun setSourceRadius(sourceRadius: Float) {
        // This is the same ratio rule as setDestinationRadius, applied to source width and height.
        var ratio = sourceWidth / sourceHeight
        if (!ratio.isFinite()) {
            ratio = 1.0f
        }
        if (sourceWidth >= sourceHeight) {
            sourceWidth = sourceRadius
            sourceHeight = sourceRadius / ratio
        } else {
            sourceWidth = ratio * sourceRadius
            sourceHeight = sourceRadius
        }
    }

    /**
     * Set a (new) transformation to the vector
     *
     * @param transformation     the new transformation matrix
     * @param sourceContextWidth the width of the source context, needed for calculation of relative values
     * @param sourceContextHeight the height of the source context, needed for calculation of relative values
     */
    fun setTransformation(transformation: Transformation? = null, sourceContextWidth: Double = 1.0, sourceContextHeight: Double = 1.0) {
        if (threadSafe) {
            lock.withLock {
                updateTransformation(transformation, sourceContextWidth, sourceContextHeight)
            }
        } else {
            updateTransformation(transformation, sourceContextWidth, sourceContextHeight)
        }
    }

    /**
     * Set a (new) transformation to the vector
     *
     * @param transformation     the new transformation matrix
     * @param sourceContextWidth the width of the source context, needed for calculation of relative values
     * @param sourceContextHeight the height of the source context, needed for calculation of relative values
     */
    fun setTransformationInt(transformation: Transformation?, sourceContextWidth: Int, sourceContextHeight: Int) {
        setTransformation(transformation, sourceContextWidth.toDouble(), sourceContextHeight.toDouble())
    }

    /**
     * The caller is expected to hold the lock when threadSafe is set. A null transformation means
     * identity.
     */
    private fun updateTransformation(transformation: Transformation?, sourceContextWidth: Double, sourceContextHeight: Double) {
        this.sourceContextWidth = sourceContextWidth
        this.sourceContextHeight = sourceContextHeight
        if (transformation == null) {
            this.transformation.reset()
        } else {
            this.transformation.set(transformation)
        }
        // The inverse must be rebuilt whenever the forward matrix changes, since every source
        // value derived from a destination value is mapped through it.
        this.transformation.invert(inverseTransformation)

        // Only the side that was last written is clean; flagging its opposite dirty makes the next
        // read recompute it through the new matrices. Both dirty after reset means neither side is
        // recomputed from the other until one is set.
        destinationWidthRaw.dirty = !sourceWidthRaw.dirty
        destinationHeightRaw.dirty = !sourceHeightRaw.dirty
        destinationPositionRaw.dirty = !sourcePositionRaw.dirty
        destinationRotationRaw.dirty = !sourceRotationRaw.dirty
    }

    override fun recycle() {
        // This returns the instance to the shared companion pool.
        Companion.recycle(this)
    }

    fun onRecycle() {

    }

    protected fun finalize() {
    }


    /**
     * Everything becomes dirty and the matrices go back to identity. The stored raw values are not
     * cleared.
     */
    override fun reset() {
        sourceContextWidth = 1.0
        sourceContextHeight = 1.0
        transformation.reset()
        inverseTransformation.reset()

        sourceWidthRaw.dirty = true
        sourceHeightRaw.dirty = true
        sourcePositionRaw.dirty = true
        sourceRotationRaw.dirty = true
        destinationWidthRaw.dirty = true
        destinationHeightRaw.dirty = true
        destinationPositionRaw.dirty = true
        destinationRotationRaw.dirty = true
    }

    /**
     * Building this string reads the lazy getters, so it can trigger pending recomputation.
     */
    override fun toString(): String {
        return ("TransformedVector("
                + "sourceContextWidth=" + sourceContextWidth
                + ", sourceContextHeight=" + sourceContextHeight
                + ", transformation=" + transformation
                + ", sourceRotationRaw=" + sourceRotation
                + ", destinationRotationRaw=" + destinationRotation
                + ", sourceRadiusRaw=" + sourceRadius
                + ", destinationRadiusRaw=" + destinationRadius
                + ", sourcePositionRaw=" + sourcePosition
                + ", destinationPositionRaw=" + destinationPosition
                + ')'.toString())
    }


}
