package ly.img.android.lannovo.backend.operator.rox

import android.util.Log
import kotlin.reflect.KProperty
import ly.img.android.LANNOVO
import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.model.state.manager.StateHandlerAware
import ly.img.android.lannovo.backend.operator.rox.models.EditableRequest
import ly.img.android.lannovo.backend.operator.rox.models.EditableRequestResult
import ly.img.android.lannovo.backend.operator.rox.models.ReadOnlyRequest
import ly.img.android.lannovo.backend.operator.rox.models.Request
import ly.img.android.lannovo.backend.operator.rox.models.RequestResult
import ly.img.android.lannovo.backend.operator.rox.models.SourceResultI

/**
 * Superclass for all Rox render operations.
 *
 */

abstract class RoxOperation : GlRecycler(), StateHandlerAware {

    override lateinit var stateHandler: StateHandler

    var isHeadlessRendered = false
    private var callback: OperationCallback? = null
    private var prevOperation: RoxOperation? = null
    private var prevExportOperation: RoxOperation? = null
    /**
     * Setting this also sets the new operation's preview predecessor to this one. A previous
     * successor keeps its old back link.
     */
    var nextOperation: RoxOperation? = null
        set(value) {
            field = value
            value?.prevOperation = this
        }
    var nextExportOperation: RoxOperation? = null
        set(value) {
            field = value
            // This sets the same back link for the export chain.
            value?.prevExportOperation = this
        }

    /**
     * Follows the preview chain to its tail. The chain must not loop, or this never returns.
     */
    fun last(): RoxOperation {
        var last: RoxOperation = this
        while (last.nextOperation != null) {
            last = last.nextOperation!!
        }
        return last
    }

    fun lastAtExport(): RoxOperation {
        var last: RoxOperation = this
        while (last.nextExportOperation != null) {
            last = last.nextExportOperation!!
        }
        return last
    }

    /**
     * Read once, when the operation is constructed.
     */
    protected val uiDensity: Float = LANNOVO.getAppResource().displayMetrics.density

    /**
     * Call this if you want this operation to recalculate the given input
     */

    open fun flagAsDirty() {
        isDirty = true
        // Also notifies the callback, if one is set.
        callback?.onOperationDirty(this)
    }

    /**
     * Elvis binds tighter than &&. So this is true only when the flag is set and the preview
     * predecessor also reports true. With no predecessor it is false.
     */
    protected var canCache = true
        get() = field && prevOperation?.canCache ?: false

    protected var isDirty: Boolean = true
    protected var needSetup: Boolean = true
        private set

    protected var cache: RequestResult = RequestResult.obtain()
    protected var cachedRequest: Request = Request.obtain()

    /**
     * Largest factor across this operation and all its preview predecessors. For example, factors
     * 1.0, 2.5 and 1.5 give 2.5.
     */
    protected val necessaryMemory: Float
        get() {
            var result = 0f
            var renderer: RoxOperation? = this
            do {
                result = Math.max(result, renderer!!.estimatedMemoryConsumptionFactor)
                renderer = renderer.prevOperation
            } while (renderer != null)
            return result
        }

    /**
     * Runs the pending setup blocks, then calls [doOperation] if this operation
     * is dirty for the request, otherwise the cached result is copied.
     *
     * @param requested an incoming [ReadOnlyRequest] that describes the
     * result that is expected for this render call
     * @return the result of this render call
     */

    protected open fun render(requested: ReadOnlyRequest): EditableRequestResult {
        if (needSetup) {
            // Cleared before the blocks run. A throwing initializer or setup() is not retried
            // until onRelease sets it again.
            needSetup = false
            // Blocks are initialized before setup(), so setup() may read the delegated values.
            for (setupBlock in setupBlocks) {
                setupBlock.initialize()
            }
            setup()
        }
        // This result comes from a pool, and the caller must recycle it.
        val result = RequestResult.obtain()

        if (isDirtyFor(requested)) {
            // Cleared before doOperation, so a flagAsDirty call made while rendering keeps it
            // dirty for the next render.
            isDirty = false
            doOperation(requested, result)
            // Only preview results are cached. Export requests always run doOperation.
            if (canCache && requested.isPreviewMode) {
                cache.copyFrom(result)
                cachedRequest.copyFrom(requested)
            }
        } else {
            result.copyFrom(cache)
        }

        return result
    }

    /**
     * Renders the previous operation and returns its result.
     *
     * @param requestI an send [EditableRequest] this operation is expected to response
     * @return a [SourceResultI] with the according response to the request
     */

    protected open fun requestSourceAnswer(requestI: EditableRequest): SourceResultI {
        val requested = requestI.asReadOnly()
        // Export requests pull from the export chain and preview requests from the preview chain.
        val prevOperationInternal = if (requested.isPreviewMode) prevOperation else prevExportOperation
        return prevOperationInternal?.render(requested)?.asSourceResult()
                ?: run {
                    Log.e("Error", "Missing previous operation for \"${javaClass.simpleName}\", please specify a start operation e.g. a loader or a content generator")
                    prevOperation!!.render(requested).asSourceResult()
                }
    }

    /**
     * Check if this operation need to be rendered or cached Texture can be reused
     *
     * @return true if operation is dirty and need to be rendered again
     */

    protected open fun isDirtyFor(requested: ReadOnlyRequest): Boolean {
        // The cache is reused only for a preview request equal to the cached one, with a stored
        // result, this operation not dirty, and no preview predecessor dirty for the request. The
        // check recurses up the preview chain.
        return !(canCache && !isDirty && requested.isPreviewMode && !cache.hasNoResult() && cachedRequest == requested && !(prevOperation?.isDirtyFor(requested) ?: false))
    }

    /**
     * Making the "real" work
     *
     * @param requested specific [ReadOnlyRequest] to fulfill the operation.
     * @param result the result to fill.
     */

    protected abstract fun doOperation(requested: ReadOnlyRequest, result: EditableRequestResult)

    protected abstract val estimatedMemoryConsumptionFactor: Float

    /**
     * Prepare all native and GL instances that need to be persists.
     */

    protected abstract fun setup()

    override fun onRelease() {
        // Makes setup() and doOperation run again on the next render.
        needSetup = true
        isDirty = true
    }

    /**
     * The source result goes back to the pool after its bitmap is read.
     */
    open fun requestSourceAsBitmap(requestI: EditableRequest) = requestSourceAnswer(requestI).let { sourceResult ->
        sourceResult.bitmap.also { sourceResult.recycle() }
    }

    open fun requestSourceAsTexture(requestI: EditableRequest) = requestSourceAnswer(requestI).let { sourceResult ->
        sourceResult.texture.also { sourceResult.recycle() }
    }

    /**
     * Returns null while the source result is not valid.
     */
    open fun requestSourceAsTextureIfDone(requestI: EditableRequest) = requestSourceAnswer(requestI).let { sourceResult ->
        (if (sourceResult.isValid) sourceResult.texture else null).also { sourceResult.recycle() }
    }

    /**
     * Returns null only when the source result has type None.
     */
    open fun requestSourceAsTextureOrNull(requestI: EditableRequest) = requestSourceAnswer(requestI).let { sourceResult ->
        (if (sourceResult.type != SourceResultI.Type.None) sourceResult.texture else null).also { sourceResult.recycle() }
    }

    @Suppress("unused")
    fun setCallback(callback: OperationCallback) {
        this.callback = callback
    }

    @Suppress("unused")
    fun requestSourceAsTexture(dependOn: ReadOnlyRequest, block: EditableRequest.() -> Unit): GlTexture {
        // A copy of dependOn that the block may change. It is recycled after the texture is read.
        val request = Request.obtainCopy(dependOn)
        block(request)
        return requestSourceAsTexture(request).also { request.recycle() }
    }

    fun sourceTextureAsRequested(dependOn: ReadOnlyRequest): GlTexture {
        val request = Request.obtainCopy(dependOn)
        return requestSourceAsTexture(request).also { request.recycle() }
    }

    protected fun sourceTextureAsRequestedOrNull(dependOn: ReadOnlyRequest): GlTexture? {
        // Checks for a predecessor first, so a missing one gives null instead of the logged
        // fallback in requestSourceAnswer.
        return if (hasPrevOperation(!dependOn.isPreviewMode)) {
            val request = Request.obtainCopy(dependOn)
            requestSourceAsTextureOrNull(request).also { request.recycle() }
        } else null
    }

    /**
     * && binds tighter than ||. Preview mode needs a preview predecessor, and export mode needs an
     * export one.
     */
    protected fun hasPrevOperation(isExportProcess: Boolean) = !isExportProcess && prevOperation != null || isExportProcess && prevExportOperation != null

    /**
     * Renders the whole chain; if this is not the last operation, rendering starts at the last one.
     */
    fun render(isPreviewRequest: Boolean) {
        // Only the tail builds the request. It pulls every earlier result through
        // requestSourceAnswer.
        if ((if (isPreviewRequest) nextOperation else nextExportOperation) != null) {
            if (isPreviewRequest) {
                last().render(true)
            } else {
                lastAtExport().render(false)
            }
        } else {
            val request = Request.obtain()
            request.setPreviewMode(isPreviewRequest)
            // The result and the request are both pooled, so both are recycled here.
            render(request).recycle()
            request.recycle()
        }
    }

    @Suppress("unused")
    interface OperationCallback {
        fun onOperationDirty(operator: RoxOperation)
    }

    open fun onReleaseOperator() {}

    object NotInitialized

    // unused texture id placeholder
    private val sourceTextureId = -1
    /**
     * Filled by SetupBlock constructors, which run from subclass property initializers after this
     * list exists.
     */
    private val setupBlocks = mutableListOf<SetupBlock<*>>()

    protected inner class SetupBlock<T : Any>(private val initializer: () -> T) {
        // Holds NotInitialized until the first render calls initialize(). Reading it earlier makes
        // the unchecked cast fail where the value is used.
        private var value: Any? = NotInitialized

        init {
            setupBlocks.add(this)
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(@Suppress("UNUSED_PARAMETER") thisRef: Any?, property: KProperty<*>): T {
            return value as T
        }

        fun initialize() {
            value = initializer()
        }

        @Suppress("UNCHECKED_CAST")
        override fun toString(): String {
            return (value as T).toString()
        }
    }

    override fun toString() = "RoxOperation{id=${javaClass.name}}"
}
