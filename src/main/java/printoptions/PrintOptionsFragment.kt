/*
 * Hosts the print-options list inside a full-screen PopupWindow rather than in its own container.
 * onCreate injects dependencies and builds the adapter. onViewCreated runs only when arguments
 * exist: it reads menuItemPosition and moves the fragment's view into a container layout. It then
 * shows that layout as a popup just below the action bar and wires the dismiss and touch
 * listeners. The arrow is placed once by ArrowLayoutListener on first layout, and later by
 * updateArrowX when the presenter sees the anchor move.
 */
package printoptions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.contracts.Availability
import app.shared.contracts.EventTracker2
import injection.Injector
import com.minonia.android.print.service.api.campaign.PrintCampaignType
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import app.print.options.PrintOptionsAdapter
import app.print.options.PrintOptionsFactory
import imaging.ImageManager
import javax.inject.Inject

class PrintOptionsFragment : Fragment(), FloatingPanel {

    interface FloatingPanelListener {
        fun onDismiss()
    }

    companion object {

        val LOG_TAG: String = PrintOptionsFragment::class.java.simpleName
    }

    @Inject
    internal lateinit var log: Logger
    @Inject
    internal lateinit var printOptionsListener: EventTracker2
    @Inject
    internal lateinit var printOptionsFactory: PrintOptionsFactory
    @Inject
    internal lateinit var imageManager: ImageManager
    @Inject
    internal lateinit var featureFlagApi: Availability

    private lateinit var printOptionsAdapter: PrintOptionsAdapter
    /**
     * Initialized only in onViewCreated when arguments are present; PopupTouchListener and
     * dismissPopup read it, which is why onDestroyView checks isInitialized first.
     */
    internal lateinit var popupWindow: PopupWindow
        private set
    /**
     * Set by the presenter that adds the fragment; a fragment the fragment manager restored has
     * none, and PopupDismissListener then notifies no one.
     */
    internal lateinit var listener: FloatingPanelListener
    private lateinit var arrowView: ImageView
    /**
     * Left margin for the arrow in pixels, taken from the arguments; getInt yields 0 when the key
     * is absent.
     */
    internal var menuItemPosition = 0
        private set

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede the adapter construction, which reads the injected fields.
        Injector.inject(this)
        printOptionsAdapter = PrintOptionsAdapter(
            featureFlagApi, log, printOptionsListener, this, imageManager,
            PrintCampaignType.FLOATING, printOptionsFactory
        )
        log.d(LOG_TAG, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // inflate inner fragment layout
        return inflater.inflate(R.layout.print_options_fragment, container, false)
    }

    fun getArrowView(): ImageView {
        return arrowView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments none of the popup setup runs, leaving popupWindow and arrowView
        // uninitialized.
        arguments?.apply {
            menuItemPosition = getInt("menuItemPosition")
            log.d(LOG_TAG, "onViewCreated() - Showing the floating panel of print options")

            log.d(LOG_TAG, "Showing the floating panel of print options")
            // inflate the container layout
            val mainView = View.inflate(activity, R.layout.print_options_layout, null)
            // find main view in container layout
            val mainLayout = mainView.findViewById<View>(R.id.pop_up_main_layout) as LinearLayout
            // find parent of fragment layout
            val fragmentFrame = getView()?.parent as? ViewGroup
            // remove fragment layout from parent view
            fragmentFrame?.removeView(getView())
            // attach layout fragment to main layout
            mainLayout.addView(getView())
            // create popup window
            popupWindow = PopupWindow(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)

            val actionbarSize = (activity as AppCompatActivity).supportActionBar?.height
            PopupWindowCompat.setOverlapAnchor(popupWindow, true)
            PopupWindowCompat.setWindowLayoutType(popupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG)
            // If the activity has no support action bar the popup is never shown, yet the
            // listeners below are still attached; a 168 px action bar places it at y 138.
            actionbarSize?.apply {
                popupWindow.showAtLocation(getView(), Gravity.TOP, 0, this - 30)
            }
            popupWindow.setOnDismissListener(PopupDismissListener(this@PrintOptionsFragment))
            mainView.setOnTouchListener(PopupTouchListener(this@PrintOptionsFragment))

            // Get the arrow image view and attach a layout listener to it
            arrowView = popupWindow.contentView.findViewById(R.id.arrow_up)
            // ArrowLayoutListener removes itself on the first layout pass and then sets the
            // arrow's left margin to menuItemPosition.
            arrowView.viewTreeObserver.addOnGlobalLayoutListener(ArrowLayoutListener(this@PrintOptionsFragment))

            // Get recycler view inside and fill it
            mainLayout.findViewById<RecyclerView>(R.id.print_options_recycler_view).run {
                addItemDecoration(SkipLastDividerDecoration(this@PrintOptionsFragment, this@PrintOptionsFragment.context, DividerItemDecoration.HORIZONTAL))
                layoutManager =
                    LinearLayoutManager(this@PrintOptionsFragment.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = printOptionsAdapter
            }
        }
    }

    override fun dismissPopup() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    override fun onDestroyView() {
        // Covers a fragment whose onViewCreated skipped popup creation because it had no
        // arguments.
        if (::popupWindow.isInitialized) {
            dismissPopup()
        }
        super.onDestroyView()
    }

    fun setListener(listener: FloatingPanelListener) {
        this.listener = listener
    }

    /**
     * Updates arrow position
     */
    fun updateArrowX(x: Int): Float {
        log.d(LOG_TAG, "Updating floating panel arrow X to $x")
        val arrowView = getArrowView()
        val arrowViewParent = arrowView.parent as RelativeLayout
        // View.x is relative to the parent's left edge, so the parent's padding is added; x 200
        // with padding 16 gives 216.0.
        val newX = x.toFloat() + arrowViewParent.paddingLeft
        arrowView.x = newX
        log.d(LOG_TAG, "Updating floating panel arrow X to $newX")
        return newX
    }

}
