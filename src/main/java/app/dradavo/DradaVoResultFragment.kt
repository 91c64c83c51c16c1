/*
 * Shows a result screen: a headline with the saved byte count in a short readable size, or a
 * no-videos headline and description when nothing was saved. onCreateView inflates the layout,
 * binds the four views into lateinit fields and then fills them, so updateImageVisibility must not
 * run before it. Of the two images exactly one is visible, chosen by orientation at creation and
 * again on each configuration change.
 */
package app.dradavo

import android.content.res.Configuration
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.minonia.syncdrive.btcloud.R

class DradaVoResultFragment : Fragment() {

    companion object {
        private val TAG = DradaVoResultFragment::class.java.simpleName
        val tag get() = TAG
    }

    private val viewCache = mutableMapOf<Int, View>()
    private lateinit var resultTextView: TextView
    private lateinit var resultDescriptionTextView: TextView
    private lateinit var dradaVoPortraitImageView: ImageView
    private lateinit var dradaVoLandscapeImageView: ImageView

    /**
     * Any orientation other than landscape, including undefined or square, takes the else branch
     * and shows the portrait image; GONE also removes the hidden image from layout.
     */
    fun updateImageVisibility(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dradaVoPortraitImageView.visibility = View.GONE
                dradaVoLandscapeImageView.visibility = View.VISIBLE
            }
            else -> {
                dradaVoPortraitImageView.visibility = View.VISIBLE
                dradaVoLandscapeImageView.visibility = View.GONE
            }
        }
    }

    /**
     * Reached only when the host handles the change without being recreated; otherwise
     * onCreateView runs again and sets the images itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateImageVisibility(newConfig.orientation)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.space_saver_result_fragment, container, false)
        resultTextView = view.findViewById(R.id.space_saver_result)
        resultDescriptionTextView = view.findViewById(R.id.space_saver_result_description)
        dradaVoPortraitImageView = view.findViewById(R.id.space_saver_result_portrait_image)
        dradaVoLandscapeImageView = view.findViewById(R.id.space_saver_result_landscape_image)
        updateImageVisibility(resources.configuration.orientation)
        // getLong gives 0 for an absent key and takeIf drops 0 and negatives, so missing
        // arguments, a missing key or 0 all take the no-videos branch, while 2048 is formatted
        // into the result string. The description is replaced only in the no-videos case.
        arguments?.getLong("bytesSaved")?.takeIf { it > 0 }?.let {
            val size = Formatter.formatShortFileSize(context, it)
            resultTextView.text = getString(R.string.space_saver_result, size)
        } ?: run {
            resultTextView.text = getString(R.string.space_saver_results_no_videos)
            resultDescriptionTextView.text = getString(R.string.space_saver_results_no_videos_description)
        }
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
