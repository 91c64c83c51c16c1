/*
 * Inflates the slideshow music layout. Once its view exists, it takes the presenter of the hosting
 * SlideShowActivity and hands it to a SlideShowMusicPresenterImpl that was built with this
 * fragment as its view. It then starts music playback. The music presenter calls back into
 * showMusicView, which makes the change-music row pause the slideshow. The logger is injected in
 * onAttach, so every method that logs depends on attach having run first.
 */
package app.di3

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.android.slideshows.ui.slideshow.presenter.SlideShowPresenter
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import injection.Injector
import slideshow3.SlideShowMusicPresenter
import slideshow3.SlideShowMusicPresenterImpl

class MusicFragment : Fragment(), MusicView {

    /**
     * Assigned only when the host is a SlideShowActivity, and reading it before that throws.
     */
    private lateinit var slideShowPresentable: SlideShowPresenter

    /**
     * Presenter for the music view.
     */
    val musicPresenter: SlideShowMusicPresenter = SlideShowMusicPresenterImpl(this)

    /**
     * Filled by Injector.inject in onAttach; any use before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var log: Logger

    override fun showMusicView() {
        log.debug(TAG, "showMusicView")
        // The view is null before onCreateView returns and after the view is destroyed, and in
        // that case no listener is set.
        view?.findViewById<LinearLayout>(R.id.slideshowActionChangeMusic)
            ?.setOnClickListener { musicPresenter.pauseSlideShow() }
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach, so log is ready by the time onViewCreated uses it.
        Injector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.slideshows_music_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log.debug(TAG, "onViewCreated")
        // With any other host activity no presenter is passed on and music never starts.
        activity?.let {
            if (it is SlideShowActivity) {
                slideShowPresentable = it.presentable
                musicPresenter.setSlideShowPresentable(slideShowPresentable)
                musicPresenter.playMusic()
            }
        }
    }

    companion object {
        private val TAG = MusicFragment::class.java.simpleName
    }
}
