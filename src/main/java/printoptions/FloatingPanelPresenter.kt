/*
 * Shows a floating print-options panel anchored to a menu view and keeps its arrow lined up with
 * that view. On the first show(), the presenter takes the view's screen x and subtracts a
 * navigation-bar height that applies in one rotation only. It passes that x in the arguments of a
 * new PrintOptionsFragment, registers itself as the fragment's dismiss listener and starts
 * listening for layout changes on the view. Later show() calls only move the layout listener to
 * the new view. Layout changes recompute x and move the arrow; onDismiss undoes the listener and
 * fragment and clears panelShown.
 */
package printoptions

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.Surface
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import selvetro.ui.PrintOptionsPanel
import whatsnew.host.WhatsNewHost

/**
 * Presenter integrating floating panel.
 */
class FloatingPanelPresenter: WhatsNewHost, PrintOptionsFragment.FloatingPanelListener, View.OnLayoutChangeListener {

    /**
     * Picks the branch taken by show() and is what isEnabled() reports; set after the fragment is
     * committed, cleared in onDismiss().
     */
    private var panelShown = false

    private lateinit var printOptionsFragment: PrintOptionsFragment

    /**
     * Last arrow x in screen pixels, already reduced by getNavigationBarHeight().
     */
    private var panelX: Int = 0

    private lateinit var activity: Activity

    internal lateinit var view: View

    private fun getNavigationBarHeight(): Int {
        val resources = activity.resources
        val hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        // Returns the bar height only when the device has neither a permanent menu key nor a back
        // key and the display is at ROTATION_270; every other case returns 0.
        if (!hasMenuKey && !hasBackKey) {
            // Means the device has navigation bar
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            // Device is in landscape mode
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (display.rotation == Surface.ROTATION_270) {
                return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
            }
        }
        return 0
    }

    override fun launch(activity: Activity, layoutId: Int) {
        val printOptionsPanel = PrintOptionsPanel()
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(layoutId, printOptionsPanel)
        fragmentTransaction.commit()
    }

    override fun isEnabled(): Boolean {
        return panelShown
    }

    override fun show(activity: Activity, view: View) {
        if (panelShown) {
            this.view.removeOnLayoutChangeListener(this)
            this.view = view
            view.addOnLayoutChangeListener(this)
        } else {
            // Compute the print menu item position
            this.activity = activity
            this.view = view
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Example: anchor at screen x 1500 with a 126 px bar at ROTATION_270 gives panelX
            // 1374; in other rotations it stays 1500.
            panelX = location[0] - getNavigationBarHeight()
            val bundle = Bundle()
            bundle.putInt("menuItemPosition", panelX)
            printOptionsFragment = PrintOptionsFragment().apply {
                setListener(this@FloatingPanelPresenter)
                arguments = bundle

            }
            val fragmentTransaction = (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            fragmentTransaction.add(printOptionsFragment, "printOptionsPanel")
            fragmentTransaction.commit()
            this.view.addOnLayoutChangeListener(this)
            panelShown = true
        }
    }

    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        // Compares the raw screen x with the adjusted panelX, so with a non-zero bar height this
        // holds on each layout change and the arrow is set again each time.
        if (location[0] != panelX) {
            panelX = location[0] - getNavigationBarHeight()
            // The fragment's view exists only after the committed transaction runs and
            // onCreateView returns; updateArrowX needs the arrow view found in onViewCreated.
            if (printOptionsFragment.view != null) {
                printOptionsFragment.updateArrowX(panelX)
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even when the popup is dismissed after
     * the activity has saved its state.
     */
    override fun onDismiss() {
        view.removeOnLayoutChangeListener(this)
        (activity as FragmentActivity).supportFragmentManager.beginTransaction()
            .remove(printOptionsFragment)
            .commitAllowingStateLoss()
        panelShown = false
    }

}
