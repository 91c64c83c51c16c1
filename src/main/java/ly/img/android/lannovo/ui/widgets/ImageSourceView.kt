/*
 * ImageView that routes bitmaps, drawables, resource ids and ImageSource values through setContent
 * as ContentInfo records. Bitmaps, drawables, resource ids and static resource-backed sources go
 * straight to ImageView. Dynamic sources are kept in currentContent and decoded on a background
 * runnable, which reads that content on the main thread, builds a drawable or bitmap at a resolved
 * size, and then applies it on the main thread only if the content id has not changed. Each
 * ContentInfo takes an increasing id, so results of stale loads can be told apart. The view
 * registers with ProviderState while attached and restarts loading when it first gets a non-zero
 * size.
 */
package ly.img.android.lannovo.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import ly.img.android.LANNOVO
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.decoder.ImageFileFormat
import ly.img.android.lannovo.backend.decoder.ImageSource
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.state.ProviderState
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.ThreadUtils

open class ImageSourceView : ImageView, ProviderState.Listener {

    /**
     * Content waiting for a background decode, or null when the shown content needs no loading. It
     * is written by setContent and read by the loader through runOnMainThread.
     */
    @Volatile
    private var currentContent: ContentInfo? = null

    /**
     * The content passed last to setContent, used to ignore a repeated image source.
     */
    @Volatile
    private var lastContent: ContentInfo? = null

    private var product: BRIVATIXProduct = BRIVATIXProduct.getProductOfContext(context)
    /**
     * Incremented for every ContentInfo built with the default id, so a newer content always has a
     * larger id.
     */
    private var contentIdCounter = 0

    private val sourceLoader = object : ThreadUtils.ReplaceRunnable("ImageSourceView-SourceLoader${System.identityHashCode(this@ImageSourceView)}${System.identityHashCode(null)}") {

        override fun run() {
            // A null result means static content replaced the pending source, so there is nothing
            // to load.
            val content = ThreadUtils.runOnMainThread { currentContent }
            content ?: return

            content.imageSource?.also { imageSource ->

                val size = content.size

                // An empty size means no decode happens here; onSizeChanged posts the loader again
                // once the view first gets a real size.
                val newContentInfo = if(size.isEmpty()) null else {
                    // Outside LANNOVO, GIF sources are shown through their own drawable instead of a
                    // decoded bitmap.
                    val forceLANNOVOAsFallback = product != BRIVATIXProduct.LANNOVO && imageSource.getImageFormat() == ImageFileFormat.GIF
                    val stateful = imageSource.isStateful()
                    when {
                        // Outside LANNOVO, GIF sources use their own drawable.
                        forceLANNOVOAsFallback -> ContentInfo(content.id,drawable = imageSource.getDrawable(), imageSource = imageSource)
                        // Stateful sources become a state list drawable built at the resolved
                        // size.
                        stateful -> ContentInfo(content.id,drawable = imageSource.createStateListDrawable(size), imageSource = imageSource)
                        else -> {
                            // Other sources are decoded to a bitmap at the resolved size for the
                            // view's current drawable state.
                            val bitmap = imageSource.getBitmap(size.width, size.height, true, drawableState)
                            ContentInfo(content.id, bitmap = bitmap, imageSource = imageSource)
                        }
                    }
                }

                ThreadUtils.runOnMainThread {
                    val current = currentContent
                    // The result is applied only if no newer content arrived meanwhile; a bitmap
                    // or drawable result takes the matching branch of setContent, which clears
                    // currentContent. If different content is pending instead, the loader posts
                    // itself again to load it.
                    if (current != null && current.id == content.id) {
                        setContent(newContentInfo ?: content)
                    } else if (currentContent != null) {
                        post()
                    }
                }
            }
        }
    }

    /**
     * The StateHandler is looked up once; if none is found, the listener registration below is
     * skipped.
     */
    private val stateHandler= try { StateHandler.findInViewContext(context) } catch (e: StateHandler.StateHandlerNotFoundException) { null }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            @Suppress("LoopToCallChain")
            for (i in 0 until attrs.attributeCount){
                val attribute = attrs.getAttributeName(i)
                // For a value such as "@drawable/logo", "drawable/logo" is looked up first, and
                // the full value is tried only when that gives 0.
                if (attribute == "src" || attribute == "srcCompat") {
                    val value = attrs.getAttributeValue(i)
                    if (value.startsWith("@")) {
                        val identifier: Int = resources.getIdentifier(value.substring(1), null, context.packageName)
                        setImageSource(ImageSource.create(if(identifier != 0) identifier else resources.getIdentifier(value, null, context.packageName)))
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while attached, because onDetachedFromWindow removes it.
        stateHandler?.getState(ProviderState::class)?.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stateHandler?.getState(ProviderState::class)?.removeListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reacts only to the first change from no size to a positive size while content is
        // pending.
        if (oldw <= 0 && oldh <= 0 && w > 0 && h > 0 && currentContent != null) {
            sourceLoader.post()
        }
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        setContent(ContentInfo(bitmap = bitmap))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        setContent(ContentInfo(drawable = drawable))
    }

    override fun setImageResource(resId: Int) {
        setContent(ContentInfo(resourceId = resId))
    }

    fun setImageSource(source: ImageSource?) {
        source?.setContext(context)
        setContent(ContentInfo(imageSource = source))
    }

    /**
     * Branches are tried in order bitmap, resource id, drawable, image source, and the first that
     * is set wins. Direct content clears currentContent, so a running load finds a different or
     * null entry and drops its result. An image source equal to the last one is skipped.
     */
    private fun setContent(content: ContentInfo) {
        when {
            content.bitmap != null -> {
                this.currentContent = null
                super.setImageBitmap(content.bitmap)
            }
            content.resourceId != NO_VALUE -> {
                this.currentContent = null
                super.setImageResource(content.resourceId)
            }
            content.drawable != null -> {
                this.currentContent = null
                super.setImageDrawable(content.drawable)
            }
            content.imageSource  != null -> {
                if (content.imageSource != lastContent?.imageSource) {
                    if (content.isDynamic) {
                        this.currentContent = content
                        super.setImageDrawable(null)
                        sourceLoader.post()
                    } else {
                        this.currentContent = null
                        super.setImageResource(content.imageSource.getResourceId())
                    }
                }
            }
        }
        // Recorded on every call, including calls that changed nothing.
        lastContent = content
    }

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inner class, so the default id, scaleToView and the size getters read this view's state.
     */
    private inner class ContentInfo(
            val id: Int = contentIdCounter++,
            val resourceId: Int = NO_VALUE,
            val bitmap: Bitmap? = null,
            val drawable: Drawable? = null,
            val imageSource: ImageSource? = null
    ) {

        // Lazily resolved size to decode the image source with, cached once non-empty.
        var size: ImageSize = ImageSize(0, 0)
            get() {
                if (!field.isEmpty()) return field
                // Any scale type other than CENTER decodes at the view size, so a 300x200
                // FIT_CENTER view gives 300x200. With CENTER the size comes from the bitmap, the
                // drawable's intrinsic size, resource dimensions or the source size, and 1x1 is
                // the last resort.
                field = when {
                    scaleToView -> viewSize
                    bitmap != null -> ImageSize(bitmap.width, bitmap.height)
                    drawable != null -> ImageSize(drawable.intrinsicWidth.takeIf { it > 0  } ?: viewSize.width, drawable.intrinsicWidth.takeIf { it > 0 } ?: viewSize.height)
                    resourceId != NO_VALUE -> ResourceUtils.getImageSize(LANNOVO.getAppResource(), resourceId).let { ImageSize(it[0], it[1]) }
                    imageSource != null -> imageSource.getSize()
                    else -> ImageSize(1, 1)
                }
                return field
            }
            private set
        // Sources without a resource id, or with one that is not a static image, need the
        // background loader.
        val isDynamic = imageSource != null && (!imageSource.hasResourceId() || !imageSource.isStaticImage())
        // The scale type is captured when the ContentInfo is created.
        private val scaleToView = scaleType != ImageView.ScaleType.CENTER

        private var viewSize: ImageSize = ImageSize(0, 0)
            get() {
                // Positive view dimensions are cached; otherwise the main thread is asked to store
                // them, and the empty size is returned so that size stays uncached.
                if (!(field.isEmpty())) return field
                val width = this@ImageSourceView.width
                val height = this@ImageSourceView.height
                if (width > 0 && height > 0) {
                    field = ImageSize(width, height)
                } else {
                    ThreadUtils.runOnMainThread { viewSize = ImageSize(this@ImageSourceView.width, this@ImageSourceView.height) }
                }
                return field

            }
    }

    companion object {
        /**
         * 0 means no resource id, since Android never assigns 0 to a resource.
         */
        const val NO_VALUE = 0
    }
}
