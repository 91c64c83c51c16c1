package ly.img.android.lannovo.backend.views

import android.content.Context
import android.graphics.Canvas
import android.opengl.GLES20
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.minonia.syncdrive.btcloud.R
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import ly.img.android.lannovo.backend.layer.base.Layer
import ly.img.android.lannovo.backend.model.chunk.Transformation
import ly.img.android.lannovo.backend.model.state.EditorSaveState
import ly.img.android.lannovo.backend.model.state.EditorShowState
import ly.img.android.lannovo.backend.model.state.LayerListSettings
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.operator.rox.RoxOperation
import ly.img.android.lannovo.backend.operator.rox.RoxOperator
import ly.img.android.lannovo.backend.operator.rox.RoxScreenOperation
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.TouchEvent
import ly.img.android.opengl.canvas.GlRecycler
import ly.img.android.opengl.canvas.GlViewport
import ly.img.android.opengl.egl.GLSurfaceView

/**
 * The editor's stage: a GL surface that renders the operation stack (the image with every edit)
 * and, above it, the UI that the active layers draw. Touches go to the layers.
 */
open class GlGround @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), android.opengl.GLSurfaceView.Renderer, RoxOperator.DirtyListener {

    private val stateHandler: StateHandler? = try {
        StateHandler.findInViewContext(context)
    } catch (e: StateHandler.StateHandlerNotFoundException) {
        null
    }

    private val surfaceView = GLSurfaceView(context)
    private val overlayView = object : View(context) {
        override fun onDraw(canvas: Canvas) {
            val showState = showState ?: return
            for (drawer in ArrayList(showState.getUiOverlayDrawers())) {
                drawer.draw(canvas)
            }
        }
    }

    private var operator: RoxOperator? = null
    private var touchedLayer: Layer? = null
    private var lastTappedLayer: Layer? = null
    private var lastDownTime = 0L

    private val showState: EditorShowState?
        get() = stateHandler?.getStateModel(EditorShowState::class.java)

    init {
        surfaceView.setRenderer(this)
        surfaceView.renderMode = android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(overlayView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Renders the stage again. */
    fun requestRender() {
        surfaceView.requestRender()
    }

    /** Redraws the layers' UI. */
    fun invalidateUiOverlay() {
        overlayView.postInvalidate()
    }

    override fun onDirty() {
        requestRender()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val stateHandler = stateHandler ?: return
        showState?.setGround(this)
        stateHandler.register(this)
        stateHandler.register(surfaceView)
    }

    override fun onDetachedFromWindow() {
        stateHandler?.let {
            it.unregister(this)
            it.unregister(surfaceView)
        }
        val operator = operator
        if (operator != null) {
            surfaceView.queueEvent { operator.releaseGlContext() }
        }
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The stage has its size: the editor is ready, and the source is read for it.
        showState?.setSizeRect(0, 0, width, height)?.markReady()
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // A new context: every GL object makes its handles again.
        GlRecycler.reboundAll()
        val stateHandler = stateHandler ?: return
        if (operator == null) {
            operator = RoxOperator(stateHandler).also {
                it.setCallback2(this)
                // The preview shows the stack on the screen instead of saving it.
                val stack = ResourceUtils.recursiveClasses(R.array.brivatix_operator_export_stack, RoxOperation::class.java)
                it.appendOperations(*stack.filter { type -> type.name != SAVE_OPERATION }.toTypedArray(), RoxScreenOperation::class.java)
                it.appendExportOperations(*ResourceUtils.recursiveClasses(R.array.brivatix_operator_export_stack, RoxOperation::class.java))
            }
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GlViewport.DEFAULT.setSize(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val operator = operator ?: return
        val stateHandler = stateHandler ?: return
        val saveState = stateHandler.getStateModel(EditorSaveState::class.java)
        // While exporting, the export chain runs one chunk a frame until it is done.
        operator.render(!saveState.isExporting)
        showState?.markPreviewRendered()
        if (saveState.isExporting) requestRender()
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        val stateHandler = stateHandler ?: return false
        val showState = showState ?: return false
        val screenEvent = TouchEvent.obtain(motionEvent)
        // Layers work in image coordinates: the inverse of the stage transformation.
        val inverted = Transformation.obtain()
        showState.obtainTransformation().also { it.invert(inverted) }.recycle()
        val event = screenEvent.obtainMapped(inverted)
        inverted.recycle()

        if (event.isDown) {
            touchedLayer = findTouchedLayer(stateHandler.getStateModel(LayerListSettings::class.java), event)
            // A gesture on a layer starts and ends a layer touch (the tools save their history at its end).
            if (touchedLayer != null) showState.notifyLayerTouchStart()
            // A second touch on the same layer within the double tap time is a double tap (text layers open their text).
            if (touchedLayer != null && touchedLayer === lastTappedLayer && motionEvent.eventTime - lastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
                showState.notifyLayerDoubleTapped()
            }
            lastTappedLayer = touchedLayer
            lastDownTime = motionEvent.eventTime
        }
        touchedLayer?.onEvent(event)
        if (event.isUp) {
            if (touchedLayer != null) showState.notifyLayerTouchEnd()
            touchedLayer = null
        }

        event.recycle()
        screenEvent.recycle()
        invalidateUiOverlay()
        return true
    }

    companion object {
        /** The export step of the stack, left out of the preview. */
        private const val SAVE_OPERATION = "ly.img.android.lannovo.backend.operator.rox.RoxSaveOperation"
    }

    /** The active layer, or the top layer that takes the touch (and becomes selected). */
    private fun findTouchedLayer(layerList: LayerListSettings, event: TouchEvent): Layer? {
        val active = layerList.getActiveLayer()
        val layers = layerList.getLayers()
        for (settings in layers.asReversed()) {
            val layer = settings.getLayer()
            if (settings === active && layer.consumeEvent(event)) return layer
            if (settings !== active && layer.isInteractive && layer.isSelectable && layer.consumeEvent(event)) {
                layerList.setSelectedLayer(settings)
                return layer
            }
        }
        return active?.getLayer()
    }
}
