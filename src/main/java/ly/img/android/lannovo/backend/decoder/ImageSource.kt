package ly.img.android.lannovo.backend.decoder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.StateSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import ly.img.android.LANNOVO
import ly.img.android.lannovo.backend.decoder.vector.CanvasDecoder
import ly.img.android.lannovo.backend.decoder.vector.CanvasDecoderDrawable
import ly.img.android.lannovo.backend.model.ImageSize
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.constant.DrawableState
import ly.img.android.lannovo.backend.model.constant.FileSignature
import ly.img.android.lannovo.utils.ResourceUtils
import ly.img.android.lannovo.utils.ThreadUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * the "ImageSource" represent the basic interface for all image-sources.
 *
 *
 * An ImageSource can be backed by an android resource, a uri, a `CanvasDecoderDrawable` class,
 * a `VideoSource` or a list of `StateSource`s.
 *
 *
 * ImageSource can be used in a variety of ways:
 *
 * (1) Get a Drawable of the source via the getDrawable() method.
 *
 * (2) Get the whole native Bitmap of any ImageSource via the getBitmap() method or its overloads.
 *
 * (3) Get the source a Base64 String via the getAsBase64() method. If you want to get ImageSource
 * from Base64 use the static method `ImageSource.createFromBase64String(String base64)`.
 *
 * @see Decoder.getBitmap
 */
open class ImageSource : Parcelable {

    // The resource id, if the input is a android resource
    private var resourceId = 0

    // The uri, if the input is a uri
    private var uri: Uri? = null

    // The canvas method type, if the input is a CanvasSource
    private var canvasClass: Class<out CanvasDecoderDrawable>? = null

    // The canvas method variant, if the input is a CanvasSource
    private var variant: Int? = null

    // We need to know how much variants we have
    private var variantCount = 1

    // The video source, if the input is a VideoSource
    private var videoSource: VideoSource? = null

    @JvmField
    val sourceType: SOURCE_TYPE?

    // A list of state sources
    private val stateSourceList: Array<out StateSource>?
    private val stateList: Array<DrawableState>?
    private var rotation = -1 // -1 until the rotation was read from the decoder
    private var fixExifRotation = false
    private var drawable: Drawable? = null
    private var decoder: Decoder? = null
    private var imageSize: ImageSize? = null
    private var imageFormat: ImageFileFormat? = null
    private var isVector: Boolean? = null
    private var isStaticBitmap: Boolean? = null
    private var context: WeakReference<Context> = WeakReference(defaultThemeContext)

    // Value of the PROVIDER_NAME field of the canvas class or one of its super classes
    private var providerName: String? = null

    enum class SOURCE_TYPE {
        @Suppress("unused")
        STATE_SET, RESOURCE, CANVAS, VIDEO, URI, NONE
    }

    /**
     * Create a VectorImageSource
     */
    @Suppress("VariableNaming")
    protected constructor(canvasClass: Class<out CanvasDecoderDrawable>, variant: Int?) {
        this.variant = variant
        try {
            // VARIANT_COUNT is read as a static field of the canvas class. If it is absent,
            // variantCount stays 1.
            variantCount = canvasClass.getDeclaredField("VARIANT_COUNT").getInt(null)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (ignore: NoSuchFieldException) {
        }

        // PROVIDER_NAME is looked up through the class hierarchy, so a subclass inherits the
        // nearest ancestor's value.
        providerName = searchProviderField(canvasClass)
        sourceType = SOURCE_TYPE.CANVAS
        stateSourceList = null
        stateList = null
        this.canvasClass = canvasClass

        runInfoPreCache()
    }

    /**
     * Create a Drawable ImageSource
     *
     * @param resourceId The resource id which should be used as the input
     */
    protected constructor(resourceId: Int) {
        // A resource id of 0 is treated as no source (NONE), which later yields a NullDecoder and
        // an empty drawable.
        sourceType = if (0 == resourceId) SOURCE_TYPE.NONE else SOURCE_TYPE.RESOURCE
        stateSourceList = null
        stateList = null
        this.resourceId = resourceId

        runInfoPreCache()
    }

    /**
     * @param uri The uri which should be used as the input
     */
    protected constructor(uri: Uri) {
        sourceType = SOURCE_TYPE.URI
        stateSourceList = null
        stateList = null

        this.uri = uri
        runInfoPreCache()
    }

    /**
     * @param stateSourceList The list of StateSources which should be used as the input
     */
    protected constructor(vararg stateSourceList: StateSource) {
        sourceType = SOURCE_TYPE.STATE_SET
        this.stateSourceList = stateSourceList
        // Each state's DrawableState is cached in parallel with the source list, index for index.
        stateList = Array(stateSourceList.size) { stateSourceList[it].drawableState }
    }

    protected constructor(videoSource: VideoSource, variant: Int) {
        sourceType = SOURCE_TYPE.VIDEO
        this.variant = variant
        // A video has no fixed variant count, so it reports Int.MAX_VALUE.
        variantCount = Int.MAX_VALUE
        this.videoSource = videoSource
        stateSourceList = null
        stateList = null
    }

    protected constructor(`in`: Parcel) {
        // The fields are read in exactly the order writeToParcel wrote them. Adding, removing or
        // reordering a field on one side only shifts every later read.
        val tmpSourceType = `in`.readInt()
        // -1 marks a null sourceType. Any other value is an ordinal, so reordering the SOURCE_TYPE
        // constants changes how parcels are decoded.
        sourceType = if (tmpSourceType == -1) null else SOURCE_TYPE.values()[tmpSourceType]
        uri = `in`.readParcelable(Uri::class.java.classLoader)
        resourceId = `in`.readInt()
        imageSize = `in`.readParcelable(ImageSize::class.java.classLoader)
        imageFormat = `in`.readSerializable() as ImageFileFormat?
        rotation = `in`.readInt()
        fixExifRotation = `in`.readInt() != 0
        val tmpIsVector = `in`.readInt()
        // This is a tri-state encoding: 2 means not yet computed (null), 1 means true and 0 means
        // false. It keeps a lazy value unresolved across the parcel.
        isVector = if (tmpIsVector == 2) null else tmpIsVector == 1
        val tmpIsStaticBitmap = `in`.readInt()
        isStaticBitmap = if (tmpIsStaticBitmap == 2) null else tmpIsStaticBitmap == 1
        @Suppress("UNCHECKED_CAST")
        canvasClass = `in`.readSerializable() as Class<out CanvasDecoderDrawable>?
        providerName = `in`.readString()
        // The parcel returns a Parcelable array, so the elements are copied into a StateSource array
        stateSourceList = `in`.readParcelableArray(StateSource::class.java.classLoader)?.let { array ->
            Array(array.size) { array[it] as StateSource }
        }
        // Collect the drawable state of each state source
        stateList = stateSourceList?.let { return@let Array(it.size) { stateSourceList[it].drawableState } }
        videoSource = `in`.readParcelable(VideoSource::class.java.classLoader)
        // The exif flag is restored as a plain field, so the new decoder has to be told again.
        // This creates the decoder eagerly, inside the constructor.
        if (fixExifRotation) {
            getDecoder().fixExifRotation()
        }
    }

    class UnsupportedSourceException :
            RuntimeException("Unsupported Input-Source Type")

    @Deprecated("Deprecated")
    class UnsupportedFormatException : RuntimeException("Unsupported Format")

    class NonStaticResourceException : RuntimeException("Can't get resource id from a Non-Resource-ImageFile please check hasResourceId()")

    fun createStateListDrawable(size: ImageSize): StateListDrawable {
        val drawable = StateListDrawable()
        /**
         * One bitmap is rendered per state at the given size, and each is registered under that
         * state's state set.
         */
        for (drawableState in getStateList()) {
            drawable.addState(drawableState.stateSet,
                BitmapDrawable(LANNOVO.getAppResource(), getBitmap(size.width, size.height, true, drawableState))
            )

        }
        return drawable
    }

    /**
     * Identity is checked first, so a CANVAS or STATE_SET source equals only itself. Two distinct
     * instances of those types are never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as ImageSource?
        if (sourceType != that!!.sourceType) {
            return false
        }

        return if (sourceType == SOURCE_TYPE.VIDEO) {
            // Video sources compare by reference plus variant, not by VideoSource equality.
            videoSource === that.videoSource && variant == that.variant
        } else if (sourceType == SOURCE_TYPE.RESOURCE) {

            resourceId == that.resourceId

        } else if (sourceType == SOURCE_TYPE.URI) {

            if (uri != null) uri == that.uri else that.uri == null

        } else if (sourceType == SOURCE_TYPE.CANVAS) {
            false
        } else if (sourceType == SOURCE_TYPE.STATE_SET) {
            false
        } else {
            false
        }
    }

    /**
     * The hash uses only resourceId, videoSource and uri. Sources that are equal by the rules in
     * equals share these fields, so they hash alike. Canvas and state sources all share the same
     * base hash.
     */
    override fun hashCode(): Int {
        var result = resourceId
        result = 31 * result + (videoSource?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        return result
    }

    fun invalidate() {

        // Only canvas decoders are invalidated. The cached size is dropped because a redraw may
        // change it.
        if (decoder is CanvasDecoder) {
            (decoder as CanvasDecoder).invalidate()
            imageSize = null
        }
    }

    // Method for Parcelable:
    override fun describeContents(): Int = 0

    /**
     * The flag is kept so that a parceled copy reapplies the rotation fix.
     */
    fun fixExifRotation() {
        fixExifRotation = true
        getDecoder().fixExifRotation()
    }

    /**
     * This methode encode the image as a Base64 String
     *
     * @return the image source as Base64
     */
    fun getAsBase64(): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            // These formats are copied as the original file bytes. Every other format is rendered
            // to a bitmap and re-encoded as PNG. A null format throws here.
            when (getImageFormat()!!) {
                ImageFileFormat.PNG, ImageFileFormat.JPEG, ImageFileFormat.UNSUPPORTED -> {
                    Decoder.getInputStream(getDecoder().uri)!!.use { inputStream ->
                        val data = ByteArray(16384)
                        while (true) {
                            val readBytes = inputStream.read(data, 0, data.size)
                            if (readBytes == -1) {
                                break
                            }
                            byteArrayOutputStream.write(data, 0, readBytes)
                        }
                    }
                }
                else -> {
                    // Get bitmap and put it in ByteArrayOutputStream
                    getBitmap()?.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream)
                }
            }

            // Encode final result string to base64
            val stringBase64 = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.NO_WRAP)
            byteArrayOutputStream.close()

            return stringBase64
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An I/O failure yields an empty string, not an exception.
        return ""
    }

    fun getBitmap(): Bitmap? {
        val decoder = getDecoder()
        val imageSize = decoder.size
        return decoder.getBitmap(imageSize.width, imageSize.height, true, null as DrawableState?)
    }

    fun getContext(): Context {
        val context = this.context.get()
        // The context is held weakly. Once it is collected, the shared default theme context is
        // used instead.
        return context ?: defaultThemeContext
    }

    /**
     * Deliver the handled decoder for this image source.
     * The decoder is the handle for everything that needs the actual image.
     *
     * @return the decoder
     */
    protected fun getDecoder(): Decoder {
        // The decoder is created once and cached. Its kind follows sourceType and the detected
        // image format.
        if (decoder == null) {
            decoder = when (sourceType) {
                SOURCE_TYPE.STATE_SET -> {
                    val decoder = getImageFormat()?.getDecoder(getContext().resources, stateSourceList!![0].uri)
                    decoder
                }
                SOURCE_TYPE.RESOURCE -> getImageFormat()?.getDecoder(getContext().resources, resourceId)
                SOURCE_TYPE.CANVAS -> getImageFormat()?.getDecoder(getContext(), canvasClass, variant)
                SOURCE_TYPE.URI -> getImageFormat()?.getDecoder(getContext().resources, uri)
                SOURCE_TYPE.VIDEO -> getImageFormat()?.getDecoder(getContext(), videoSource, variant)
                SOURCE_TYPE.NONE -> NullDecoder(getContext().resources, 0)
                else -> null
            }
        }
        // This throws if no decoder could be built, for example when sourceType is null or the
        // format lookup returned null.
        return decoder!!
    }

    fun getDrawable(): Drawable? {
        if (drawable == null) {
            drawable = when (sourceType) {
                SOURCE_TYPE.STATE_SET -> {
                    val stateDrawable = StateListDrawable()
                    // Each state gets its own decoder built from that state's uri, in list order,
                    // so earlier states win on a match.
                    for (stateSource in stateSourceList!!) {
                        val decoder = getStateDecoder(stateSource)
                        stateDrawable.addState(stateSource.drawableState.stateSet, decoder.getDrawable())
                    }
                    stateDrawable
                }
                SOURCE_TYPE.RESOURCE, SOURCE_TYPE.URI -> getDecoder().getDrawable()
                // NONE yields a transparent drawable that draws nothing, so callers still get a
                // non-null drawable.
                SOURCE_TYPE.NONE -> {
                    // Return Nulldrawable
                    object : Drawable() {
                        override fun draw(canvas: Canvas) {}

                        override fun setAlpha(alpha: Int) {}

                        override fun setColorFilter(colorFilter: ColorFilter?) {}

                        override fun getOpacity(): Int {
                            return PixelFormat.TRANSPARENT
                        }
                    }
                }
                else -> null
            }
        }
        return drawable
    }

    fun getImageFormat(): ImageFileFormat? {
        // The format is detected once and cached. A read failure is cached as UNSUPPORTED, so it
        // is not retried.
        if (imageFormat == null) {
            try {
                imageFormat = when (sourceType) {
                    SOURCE_TYPE.URI -> readFormat(Decoder.getInputStream(uri)!!)
                    SOURCE_TYPE.RESOURCE -> readFormat(resourceId)
                    SOURCE_TYPE.CANVAS -> ImageFileFormat.CANVAS
                    SOURCE_TYPE.VIDEO -> ImageFileFormat.VIDEO
                    SOURCE_TYPE.NONE -> ImageFileFormat.UNSUPPORTED
                    else -> null
                }
            } catch (e: IOException) {
                e.printStackTrace()
                imageFormat = ImageFileFormat.UNSUPPORTED
            }

        }
        return imageFormat
    }

    /**
     * Get a stream with the raw file data.
     * This stream may contains the raw bytes from a uri, or the resource loaded as inputStream.
     *
     * @return The raw InputStream. This stream can be null
     */
    @Throws(FileNotFoundException::class)
    fun getRawStream(): InputStream? {
        val trueUri = getUri()
        if (trueUri != null) {
            // Resources are exposed through their uri, so this works for both URI and RESOURCE
            // sources. Other types return null.
            return BufferedInputStream(Decoder.getInputStream(trueUri))
        }
        return null
    }

    /**
     * @return the resourceId the resource id if this drawable is backed by a XML Drawable resource
     * @throws RuntimeException if this is not backed by a XML Drawable resource
     */
    fun getResourceId(): Int {
        if (!hasResourceId()) {
            throw NonStaticResourceException()
        }
        return resourceId
    }

    /**
     * @return the rotation reported by the decoder, cached after the first call
     */
    fun getRotation(): Int {
        // -1 means not yet read. A decoder that itself reports -1 is queried again on every call.
        if (rotation == -1) {
            rotation = getDecoder().getRotation()
        }
        return rotation
    }

    /**
     * Gets the source size
     *
     * @return `ImageSize` corresponding to the input file
     */
    fun getSize(): ImageSize {
        if (imageSize == null) {
            // This is making an I/O operation, on the UI thread it is done in a separate thread
            imageSize = if (!ThreadUtils.thisIsUiThread()) {
                getDecoder().size
            } else {
                val result = ThreadUtils.ThreadResult<ImageSize>()
                // The result is locked before the worker starts, so awaitResult can't return
                // before setResult runs.
                result.lock()
                Thread(Runnable {
                    val decoder = getDecoder()
                    result.setResult(decoder.size)
                }).start()
                result.awaitResult()
            }
        }
        return imageSize!!
    }

    protected fun getStateDecoder(source: StateSource): Decoder {
        return if (sourceType == SOURCE_TYPE.STATE_SET) {
            val decoder = getImageFormat()?.getDecoder(getResources(), source.uri)
            decoder!!
        } else {
            getDecoder()
        }
    }

    fun getStateList(): Array<DrawableState> {
        // Sources created from a state list use their own states. Every other source asks its
        // decoder.
        return stateList ?: getDecoder().getStateList() ?: emptyArray()
    }

    /**
     * Returns a Uri for this ImageSource.
     *
     * @return a Uri or null if the source is neither a uri nor a resource
     */
    fun getUri(): Uri? {
        return when (sourceType) {
            SOURCE_TYPE.URI -> uri
            SOURCE_TYPE.RESOURCE -> Decoder.resourceToUri(getResources(), resourceId)
            else -> null
        }
    }

    /**
     * Loads another variant of this `CanvasSource`
     *
     * @return a `CanvasSource` with index `variant`
     * @throws RuntimeException if the source type is unhandled
     */
    fun getVariant(variant: Int): ImageSource = when (sourceType) {
        SOURCE_TYPE.URI -> create(uri!!)
        SOURCE_TYPE.CANVAS -> create(canvasClass!!, variant)
        SOURCE_TYPE.RESOURCE -> create(resourceId)
        SOURCE_TYPE.STATE_SET -> create(*stateSourceList!!)
        SOURCE_TYPE.VIDEO -> create(videoSource!!, variant)
        SOURCE_TYPE.NONE -> create(0)
        else -> throw RuntimeException("unhandled source")
    }

    /**
     * Returning the variant count or `Integer.MAX_VALUE` if the count is unbound like for `VideoSource`.
     *
     * @return The number of Variants.
     */
    fun getVariantCount(): Int {
        return variantCount
    }

    /**
     * If this is a `CanvasSource` or a `VideoSource`, the method returns the index which is
     * set by Constructor
     *
     * @return the index of `CanvasSource`
     */
    fun getVariantIndex(): Int {
        // This throws for sources without a variant, including a canvas created without one.
        return variant!!
    }

    fun hasProvider(compat: String): Boolean {
        return compat == providerName
    }

    /**
     * @return `true` if this source is backed by an android resource
     */
    fun hasResourceId(): Boolean {
        return sourceType == SOURCE_TYPE.RESOURCE
    }

    fun isStateful(): Boolean {
        // Static images are never stateful, even if their decoder says otherwise.
        return !isStaticImage() && (sourceType == SOURCE_TYPE.STATE_SET || getDecoder().isStateful())
    }

    /**
     * Returns `true` if we can cache this rendered image
     *
     * @return `true` if the preview of this `ImageSource` does not need to be render again
     */
    fun isStaticImage(): Boolean {
        if (isStaticBitmap == null) {
            // Only resource images that are neither XML nor GIF count as static. A GIF counts as
            // static only when no GIF decoder is available. The result is cached, and
            // create(resourceId, isBitmap) can preset it.
            isStaticBitmap = sourceType == SOURCE_TYPE.RESOURCE && !ResourceUtils.hasExtension(resourceId, "xml") && (!ImageFileFormat.hasGifDecoder || !ResourceUtils.hasExtension(resourceId, "gif"))
        }

        return isStaticBitmap!!
    }

    /**
     * Checks that the uri scheme is not "VESDK" and the size of the image is not empty.
     *
     * @return True == supported image, False == error on image decoding
     */
    fun isSupportedImage(): Boolean {
        // A uri with the "VESDK" scheme is rejected without sizing. Otherwise the image is
        // supported when its decoded size is not empty.
        return if (null != uri && "VESDK" == uri!!.scheme) {
            false
        } else !getSize().isEmpty()

    }

    fun isVector(): Boolean {
        if (isVector == null) {
            isVector = getDecoder().isVector()
        }
        return isVector!!
    }

    fun logErrorIfScaledResource() {
        if (sourceType == SOURCE_TYPE.RESOURCE) {
            try {
                val outValue = TypedValue()
                getResources().getValue(resourceId, outValue, true) // resolveRefs == true
                val name = outValue.string.toString()
                // The warning fires only for bitmap files under a density-specific drawable
                // folder. The nodpi, raw and XML resources are exempt. Any lookup failure is
                // silently ignored.
                if (!name.contains("/drawable-nodpi") && !name.contains("/raw") && name.contains("/drawable") && !name.endsWith(".xml")) {
                    Log.e("ImageSource", "Critical Warning: Please put your image resource \"" + name + "\" into the \"res/drawable-nodpi/\" folder! https://developer.android.com/guide/practices/screens_support.html#DensityConsiderations")
                }
            } catch (ignore: Exception) {
            }

        }
    }

    fun recycle() {
        decoder?.recycle()
    }

    /**
     * Recursion climbs superclasses until the field is found or the hierarchy ends, returning null
     * at the top.
     */
    fun searchProviderField(clazz: Class<*>): String? {
        try {
            val name = clazz.getDeclaredField("PROVIDER_NAME").get(null)
            return name as String?
        } catch (@Suppress("SwallowedException") e: ReflectiveOperationException) {
            val superClass = clazz.superclass
            return if (superClass != null) {
                searchProviderField(superClass)
            } else null

        }

    }

    fun setContext(context: Context) {
        this.context = WeakReference(context)
    }

    @Suppress("LongMethod", "ComplexMethod")
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. A null sourceType is written as -1 because an ordinal can't be null.
        dest.writeInt(if (sourceType == null) -1 else sourceType.ordinal)
        dest.writeParcelable(uri, flags)
        dest.writeInt(resourceId)
        dest.writeParcelable(imageSize, flags)
        dest.writeSerializable(imageFormat)
        dest.writeInt(rotation)
        dest.writeInt(if (fixExifRotation) 1 else 0)
        // Same tri-state encoding that the Parcel constructor reads: 2 means null, 1 means true, 0
        // means false.
        dest.writeInt(if (isVector == null) 2 else if (isVector!!) 1 else 0)
        dest.writeInt(if (isStaticBitmap == null) 2 else if (isStaticBitmap!!) 1 else 0)
        dest.writeSerializable(canvasClass)
        dest.writeString(providerName)
        dest.writeParcelableArray(stateSourceList, flags)
        dest.writeParcelable(videoSource, flags)
    }

    fun getBitmap(drawableState: DrawableState): Bitmap? {
        val decoder = getDecoder()
        val imageSize = decoder.size
        return decoder.getBitmap(imageSize.width, imageSize.height, true, drawableState)
    }

    protected fun getStateDecoder(drawableState: DrawableState?): Decoder {
        if (sourceType == ImageSource.SOURCE_TYPE.STATE_SET) {

            var target: DrawableState? = null

            val stateList = this.stateList!!
            // A null state throws here for STATE_SET sources.
            val compareStateSet = drawableState!!.stateSet

            // Look for a state set which matches and contains every element of the requested state
            for (stateCompare in stateList) {
                // A candidate must match the requested state and also have every one of its own
                // elements present in the request.
                if (StateSet.stateSetMatches(stateCompare.stateSet, compareStateSet)) {
                    var exact = true

                    for (stateElement in stateCompare.stateSet) {
                        var stateElementIsInside = false

                        for (compare in compareStateSet) {
                            if (compare == stateElement) {
                                stateElementIsInside = true
                                break
                            }
                        }
                        if (stateElementIsInside.not()) {
                            exact = false
                            break
                        }
                    }

                    if (exact) {
                        target = stateCompare
                        break
                    }
                }
            }

            val stateSourceList = this.stateSourceList!!
            if (target != null && stateSourceList.size > 0) {
                val stateSource: StateSource = stateSourceList.get(stateList.indexOf(target))
                return getImageFormat()!!.getDecoder(getResources(), stateSource.uri)!!
            } else {
                return getImageFormat()!!.getDecoder(getResources(), stateSourceList[0].uri)!!

            }
        }
        return getDecoder()
    }

    /**
     * Renders source to Bitmap with the specified values
     *
     * @param requestedWidth  = requested width of the output image
     * @param requestedHeight = requested height of the output image
     * @param fitToRequestedSize  = scale to fit into coordinates
     * @return a new `Bitmap` with the requested size, or null if the file can not be loaded for some reason.
     */
    fun getBitmap(requestedWidth: Int,
        requestedHeight: Int,
        fitToRequestedSize: Boolean): Bitmap? = getBitmap(requestedWidth,
            requestedHeight,
            fitToRequestedSize,
            null as DrawableState?)

    /**
     * Renders source to Bitmap with the specified values
     *
     * @param requestedWidth     = requested width of the output image
     * @param requestedHeight    = requested height of the output image
     * @param fitToRequestedSize = scale to fit into coordinates
     * @param state              = in which the ImageSource should painted
     * @return a new `Bitmap` with the requested size, or null if the file can not be loaded for some reason.
     */
    fun getBitmap(requestedWidth: Int, requestedHeight: Int,
        fitToRequestedSize: Boolean,
        state: IntArray?): Bitmap? = getBitmap(requestedWidth,
            requestedHeight,
            fitToRequestedSize,
            state?.let { DrawableState(*it) })

    /**
     * Renders source to Bitmap with the specified values.
     * The DrawableState could influence the Drawing or the decoding.
     *
     * @param requestedWidth     = requested width of the output image
     * @param requestedHeight    = requested height of the output image
     * @param fitToRequestedSize = scale to fit into coordinates
     * @param state              = in which the ImageSource should painted
     * @return a new `Bitmap` with the requested size, or null if the file can not be loaded for some reason.
     */
    fun getBitmap(requestedWidth: Int, requestedHeight: Int,
        fitToRequestedSize: Boolean,
        state: DrawableState?): Bitmap? {

        // The state both picks the decoder and is passed on, so it can influence decoding as well
        // as drawing.
        return getStateDecoder(state).getBitmap(requestedWidth, requestedHeight, fitToRequestedSize, state)
    }

    /**
     * Renders a sub rect of the ImageSource.
     *
     * @param viewPort The desired viewPort
     * @param size     The target size of the viewPort
     * @return a new `Bitmap` with the requested size, or null if the file can not be loaded for some reason.
     */
    fun getBitmap(viewPort: RectF, size: RectF): Bitmap? = getDecoder().getBitmap(viewPort, size)

    /**
     * The integer rects are converted to float rects, then handled like the RectF overload.
     */
    fun getBitmap(viewPort: Rect, size: Rect): Bitmap? = getDecoder().getBitmap(RectF(viewPort), RectF(size))

    fun getBitmap(viewPort: RectF, size: Rect): Bitmap? = getDecoder().getBitmap(viewPort, RectF(size))

    fun getBitmap(multiRotateRect: MultiRect, maxSize: Int): Bitmap? = getDecoder().getBitmap(multiRotateRect, maxSize)

    fun getBitmap(viewPort: Rect, size: RectF): Bitmap? = getDecoder().getBitmap(RectF(viewPort), size)

    /**
     * Placeholder for pre-caching source information, currently does nothing.
     */
    private fun runInfoPreCache() {
    }

    companion object {

        /**
         * The default context is an application-wide context held statically for all sources.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var defaultThemeContext: Context = LANNOVO.getAppContext()

        @JvmField
        val CREATOR: Parcelable.Creator<ImageSource> = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(`in`: Parcel): ImageSource = ImageSource(`in`)

            override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
        }

        /**
         * All the normal create methods which delegates to
         * - `ImageSource.create(Uri uri)` OR
         * - ImageSource( resourceId).
         *
         */
        @JvmStatic
        fun create(file: File): ImageSource = create(Uri.fromFile(file))

        /**
         * Used to create an ImageSource with a BASE 64 String
         */
        @JvmStatic
        fun createFromBase64String(base64: String): ImageSource {

            // The base64 text itself, not the decoded bytes, is hashed. The same string therefore
            // always maps to the same cache file name, and writing it again overwrites that file.
            val data = base64.toByteArray(Charset.forName("UTF-8"))
            val base64FileName: String
            try {
                val md = MessageDigest.getInstance("SHA1")
                md.reset()
                md.update(data)
                val byteData = md.digest()

                val sb = StringBuilder()
                for (b in byteData) {
                    sb.append((((b.toInt() and 0xff) + 0x100).toString(16).substring(1)))
                }
                base64FileName = sb.toString()

            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }

            val context = LANNOVO.getAppContext()
            val file = File(context.cacheDir, base64FileName)
            // The cache file is only marked for deletion when the VM exits, so it stays readable
            // while the source is in use.
            file.deleteOnExit()
            try {
                // A failed write is only logged. The returned source still points at the file,
                // which may be missing or partial.
                BufferedOutputStream(FileOutputStream(file)).use { out -> out.write(android.util.Base64.decode(data, android.util.Base64.DEFAULT)) }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val uri = Uri.fromFile(file)
            return ImageSource(uri)
        }

        @JvmStatic
        fun getResources(): Resources = defaultThemeContext.resources

        @JvmStatic
        @Throws(IOException::class)
        fun readFormat(inputStream: InputStream): ImageFileFormat {

            // Wrap the stream so that mark and reset are supported
            val inputStream1 = if (inputStream is BufferedInputStream) inputStream else BufferedInputStream(inputStream)

            // Marking with Integer.MAX_VALUE lets the later reset return to the start however much
            // is read.
            inputStream1.mark(Integer.MAX_VALUE)

            // Only the first 12 bytes are inspected to detect the signature.
            val signatureLength = 12

            val fileSignatureBytes = ByteArray(signatureLength)

            // Move stream to beginning
            inputStream1.reset()
            // Read in first bytes
            inputStream1.read(fileSignatureBytes, 0, signatureLength)

            // Move back to beginning
            inputStream1.reset()

            // The stream is closed after sniffing, so callers must not reuse the stream they
            // passed in.
            inputStream1.close()

            val fileSignature = FileSignature.readSignature(fileSignatureBytes)
            // An unrecognised signature is treated as JPEG, not UNSUPPORTED.
            return if (fileSignature == null) {
                ImageFileFormat.JPEG

            } else when (fileSignature) {
                FileSignature.JPEG_RAW, FileSignature.JPEG_EXIF, FileSignature.JPEG_JFIF, FileSignature.JPEG_UNKNOWN -> ImageFileFormat.JPEG
                FileSignature.PNG -> ImageFileFormat.PNG
                FileSignature.WEBP -> ImageFileFormat.WEBP
                FileSignature.XML -> ImageFileFormat.XML_DRAWABLE
                FileSignature.HEIC -> ImageFileFormat.HEIC
                FileSignature.BMP -> ImageFileFormat.BMP
                FileSignature.GIF87a, FileSignature.GIF89a -> ImageFileFormat.GIF
                else -> ImageFileFormat.UNSUPPORTED
            }

        }

        /**
         * Set the theme of the default theme context.
         *
         * @param resourceTheme the theme resource id
         */
        @JvmStatic
        fun setTheme(resourceTheme: Int) {
            // Replacing the default context affects sources created later, and existing ones whose
            // weak context has been cleared.
            defaultThemeContext = ContextThemeWrapper(LANNOVO.getAppContext(), resourceTheme)

        }

        /**
         * The creator for all other ImageSources
         *
         * @param resourceId The id to a drawable
         * @return an `ImageSource`
         */
        @JvmStatic
        fun create(resourceId: Int): ImageSource = ImageSource(resourceId)

        @JvmStatic
        fun create(resourceId: Int, isBitmap: Boolean): ImageSource {
            val source = ImageSource(resourceId)
            // Passing true marks the resource as static, so it can be cached as a rendered
            // bitmap.
            source.isStaticBitmap = isBitmap
            return source
        }

        @JvmStatic
        fun create(vararg stateSources: StateSource): ImageSource = ImageSource(*stateSources)

        @JvmStatic
        fun create(videoSource: VideoSource): ImageSource = ImageSource(videoSource, 0)

        @JvmStatic
        fun create(videoSource: VideoSource, variant: Int): ImageSource = ImageSource(videoSource, variant)

        @JvmStatic
        fun create(canvasClass: Class<out CanvasDecoderDrawable>): ImageSource = ImageSource(canvasClass, null)

        @JvmStatic
        fun create(canvasClass: Class<out CanvasDecoderDrawable>, variant: Int): ImageSource = ImageSource(canvasClass, variant)

        @JvmStatic
        fun create(uri: Uri): ImageSource = ImageSource(uri)

        @JvmStatic
        @Throws(IOException::class)
        fun readFormat(resourceId: Int): ImageFileFormat {

            try {
                val res = LANNOVO.getAppResource()
                val resValue = TypedValue()
                res.getValue(resourceId, resValue, true) // resolveRefs == true

                // The resolved resource path decides the format by its extension first. For
                // example, "res/drawable-nodpi/a.png" gives "png". Without a dot, lastIndexOf is
                // -1 and the whole name becomes the extension.
                val name = resValue.string.toString().lowercase()
                val dotLastIndex = name.lastIndexOf(".")

                val ext = name.substring(dotLastIndex + 1).lowercase()

                when (ext) {
                    "xml" -> return ImageFileFormat.XML_DRAWABLE
                    "webp" -> return ImageFileFormat.WEBP
                    "png" -> return ImageFileFormat.PNG
                    "jpeg", "jpg" -> return ImageFileFormat.JPEG
                    "gif" -> return ImageFileFormat.GIF
                    "bmp" -> return ImageFileFormat.BMP
                }

                // Unknown extensions fall back to sniffing the resource's bytes through its uri.
                return readFormat(Decoder.getInputStream(Decoder.resourceToUri(getResources(), resourceId))!!)
            } catch (e: Resources.NotFoundException) {
                return ImageFileFormat.UNSUPPORTED
            }

        }
    }
}
