/*
 * Builds one panel from PanelDetails: header and body text plus either a looping video or a still
 * image. For a video panel it resolves a raw resource into an android.resource URI and waits for
 * the TextureView's surface. The player is created when the surface becomes available and released
 * when it is destroyed. For any other type, the path is resolved as a drawable and shown in the
 * image view. Instances come from a generated factory that supplies UiUtilsHolder.
 */
package com.minonia.android.whatsnew.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.minonia.syncdrive.btcloud.R

import java.util.Locale

import app.whatsnew.PanelDetails

@SuppressLint("ViewConstructor")
@AutoFactory
open class WhatsNewView(
    context: Context,
    panelDetails: PanelDetails,
    @Provided private val uiUtilsHolder: UiUtilsHolder
) : LinearLayout(context), TextureView.SurfaceTextureListener {

    private var videoUri: Uri? = null

    private var mediaPlayer: MediaPlayer? = null

    private var surfaceWrapper: Surface? = null

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.whats_new_view, this, true)

        val whatsNewHeader = view.findViewById<TextView>(R.id.whats_new_header)
        val whatsNewText = view.findViewById<TextView>(R.id.whats_new_text)
        val whatsNewImage = view.findViewById<ImageView>(R.id.whats_new_image)
        val textureView = view.findViewById<TextureView>(R.id.textureView)

        whatsNewHeader.text = panelDetails.title
        whatsNewText.text = panelDetails.text

        // The type match ignores case, so "Video" and "VIDEO" also take this branch.
        if ("video".equals(panelDetails.type, true) == true) {
            whatsNewImage.visibility = GONE
            textureView.visibility = VISIBLE
            val resourceId: Int = getResourceId(panelDetails.resourcePath, "raw")
            videoUri = Uri.parse(
                String.format(
                    Locale.US,
                    "android.resource://%s/%d",
                    context.packageName,
                    resourceId
                )
            )

            // Playback starts only from the listener callback, because the player needs a surface
            // that does not exist until the TextureView is ready.
            textureView.surfaceTextureListener = this

        } else {
            whatsNewImage.visibility = VISIBLE
            textureView.visibility = GONE
            val resourceId = getResourceId(panelDetails.resourcePath, "drawable")
            whatsNewImage.setImageResource(resourceId)
            whatsNewImage.visibility = VISIBLE
        }
    }

    internal open fun getResourceId(path: String, resType: String) : Int {
        // For raw resources the path must contain "res/raw/", and the name is the text after it up
        // to the first dot, so "res/raw/intro.mp4" gives "intro". Without that segment the index 1
        // lookup throws. Other types use the path unchanged as the name.
        val resourceName = if ("raw".equals(resType).not()) {
            path
        } else {
            val resId = path.split("res/raw/")
            resId[1].split("\\.".toRegex()).toTypedArray()[0]
        }
        // getIdentifier returns 0 when no resource of that name and type exists.
        return resources.getIdentifier(resourceName, resType, context.packageName)
    }

    /**
     * Play video from URI on SurfaceTextureAvailable
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            // The Surface is kept so that it can be released along with the player when the
            // texture goes away.
            val videoSurface = Surface(surface)
            surfaceWrapper = videoSurface
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(context, videoUri)
            player.setSurface(videoSurface)
            // Prepares synchronously before looping playback starts. Any failure here is only
            // logged, and no video is shown.
            player.prepare()
            player.isLooping = true
            player.start()
        } catch (e: Exception) {
            Log.e("WhatsNewView", "Unable to play video", e)
        }
    }

    /**
     * Release mediaplayer when surface texture is destroyed
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player never reached a prepared or
            // started state, such as after a failed prepare. The exception is swallowed so that
            // release still runs.
            try {
                mediaPlayer!!.stop()
            } catch (e: IllegalStateException) {
            }
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        surfaceWrapper?.release()
        surfaceWrapper = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    /**
     * Size changes and frame updates need no handling here.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }
}
