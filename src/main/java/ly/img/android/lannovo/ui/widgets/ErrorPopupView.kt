/*
 * Shows an error popup by inflating its layout into itself, filling the title and content text,
 * adding itself to a given root view group and fading in over 300 ms. Tapping the agree button or
 * the background reports true to the registered listener and then detaches the view. parentView
 * records the group the popup is attached to, and show is ignored while it is set.
 */
package ly.img.android.lannovo.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.minonia.syncdrive.btcloud.R

class ErrorPopupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Set only while the popup is attached by show, and cleared in removeFromParent so show can
     * run again.
     */
    private var parentView: ViewGroup? = null
    private var confirmListener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirm(confirm: Boolean)
    }

    private class ListenerWrapper(private val listener: (Boolean) -> Unit) : ConfirmListener {
        override fun onConfirm(confirmed: Boolean) = listener(confirmed)
    }

    /**
     * Both tap targets share this handler, which notifies the listener before the view is removed.
     */
    private val clickListener = OnClickListener {
        confirmListener?.onConfirm(true)
        removeFromParent()
    }


    init {
        val popup = inflate(context, R.layout.brivatix_popup_error_dialog, this)

        popup.findViewById<View>(R.id.agreeButton).setOnClickListener(clickListener)
        popup.findViewById<View>(R.id.notificationBackground).setOnClickListener(clickListener)
    }


    private fun removeFromParent() {
        parentView?.removeView(this)
        parentView = null
    }

    /**
     * Returns this so calls can be chained, and replaces any earlier listener.
     */
    fun setOnConfirmListener(listener: (Boolean) -> Unit) = apply {
        this.confirmListener = ListenerWrapper(listener)
    }

    fun show(title: String, content: String, rootView: View) {
        if (this.parentView != null) return

        (rootView as ViewGroup).let { viewGroup ->
            findViewById<TextView?>(R.id.titleText)?.text = title
            findViewById<TextView?>(R.id.contentText)?.text = content

            id = R.id.confirmDialogId
            viewGroup.addView(this)
            parentView = viewGroup

            // Alpha is set to 0 before the animator reads it, so the fade runs from 0 to 1.
            alpha = 0f
            val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", alpha, 1f)

            val set = AnimatorSet()
            set.playTogether(alphaAnim)
            set.duration = 300
            set.start()
        }

    }

}
