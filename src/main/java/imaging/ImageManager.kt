/*
 * Declares the image loads the app's screens call, each with a Context, a source and a
 * destination. A source is a MediaImage, a File with a Uri, or a path string. A destination is an
 * ImageView, a BitmapCallback or a returned Bitmap. clearView, clearTarget and clearMemory take
 * the same Context as the loads.
 */
package imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import com.bumptech.glide.request.target.Target
import com.minonia.syncdrive.android.image.util.BitmapCallback
import com.minonia.syncdrive.android.image.util.ImageLoadListener
import com.minonia.syncdrive.android.image.util.NetworkRequestListener
import media.MediaImage
import java.io.File

/**
 * Loads thumbnails and full images of cloud and local media into views or bitmaps, and clears what
 * it loaded. Local media are read from their file, or from their content uri under scoped storage.
 */
interface ImageManager {

    /**
     * width and height are the requested size, and shimmerPlaceHolder is an int passed through as
     * given; the result goes into imageView.
     */
    fun loadThumbnailBitmap(context: Context, mediaImage: MediaImage<*>, width: Int, height: Int, shimmerPlaceHolder: Int, imageView: ImageView)

    fun loadCircularThumbnailBitmap(context: Context, mediaImage: MediaImage<*>, width: Int, height: Int, shimmerPlaceHolder: Int, imageView: ImageView)

    fun loadImage(context: Context, file: File, uri: Uri, width: Int, height: Int, placeHolder: Int, imageView: ImageView)

    fun loadImageFromFileOrUri(context: Context, filepath: String, uri: Uri, imageView: ImageView)

    fun loadImageFromPath(context: Context, filepath: String, imageView: ImageView)

    /**
     * @return a scroll listener that preloads images ahead of the list, or null when the given
     * object is no preload model provider
     */
    fun createScrollListener(context: Context, mImagePreloadScrollListener: Any?): AbsListView.OnScrollListener?

    fun loadImagesForHomeScreenFromFile(context: Context, imageUrl: String, uri: Uri, imageView: ImageView, placeHolder: Int)

    /**
     * The only member that returns a Bitmap directly instead of handing it to a view, target or
     * callback.
     */
    fun cropToCircle(enLargeThumbnailBitmap: Bitmap, context: Context): Bitmap

    fun loadImagesForHomeScreenFromNetwork(context: Context, mediaImage: MediaImage<*>, placeHolder: Int, imageView: ImageView)

    fun clearView(context: Context, view: View)

    /**
     * target is nullable here, unlike the ImageView destinations of the load methods.
     */
    fun clearTarget(context: Context, target: Target<*>?)

    fun clearMemory(context: Context)

    /**
     * Reports its outcome through an ImageLoadListener, whereas loadOriginalImageFromNetwork below
     * takes a NetworkRequestListener.
     */
    fun loadOriginalImage(context: Context, value: String, uri: Uri, defaultPicture: Int, width: Int, height: Int, target: ImageView, localRequestListener: ImageLoadListener)

    fun loadOriginalImageFromNetwork(context: Context, width: Int, height: Int, mediaImage: MediaImage<*>, defaultPicture: Int, target: ImageView, networkRequestListener: NetworkRequestListener)

    /**
     * The bitmap arrives through callback rather than as a return value, so callers must not
     * expect it when the call returns.
     */
    fun loadBitmap(context: Context, file: File, uri: Uri, width: Int, height: Int, callback: BitmapCallback)

    fun getThumbnailAsBitmap(context: Context, mediaImage: MediaImage<*>, callback: BitmapCallback, width: Int, height: Int)

    fun loadCenteredImage(context: Context, file: File, uri: Uri, width: Int, height: Int, rect: Rect, placeHolder: Int, imageView: ImageView)

    fun loadCoordinateImage(context: Context, file: File, uri: Uri, width: Int, height: Int, coordinate: Rect, circleCrop: Boolean, placeHolder: Int, imageView: ImageView)

    /**
     * Takes originalWidth and originalHeight besides the requested width and height, together with
     * the Rect.
     */
    fun loadCenteredImageFromMediaImage(context: Context, mediaImage: MediaImage<*>, width: Int, height: Int, originalWidth: Int, originalHeight: Int, rect: Rect, placeHolder: Int, imageView: ImageView)

    /**
     * localFilePath and uri are nullable here, unlike the File and Uri of the other local loads,
     * while mediaImage is required.
     */
    fun loadCenterCroppedImageBitmap(context: Context, localFilePath: String?, uri: Uri?, mediaImage: MediaImage<*>, bitmapLoadedCallback: BitmapCallback, width: Int, height: Int)
}
