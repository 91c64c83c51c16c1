/*
 * Shows a confirmation overlay inside a root ViewGroup that the caller supplies, and reports the
 * user's choice through a callback. show adds the view, fades it in over 300 ms and remembers the
 * parent. The agree button reports true, while the disagree button and the background report
 * false. In each case the callback runs first and dismiss then detaches the dialog.
 */
package ly.img.android.lannovo.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.minonia.syncdrive.btcloud.R

open class BrivaTixConfirmDialog(context: Context) : RelativeLayout(context) {
  interface ConfirmResultCallback {
    fun onResult(confirmed: Boolean)
  }

  class BrivaTixConfirmDialogListener(private val listener: (Boolean) -> Unit) : ConfirmResultCallback {
    override fun onResult(confirmed: Boolean) = listener(confirmed)
  }

  /**
   * Non-null only while the dialog is attached, which lets show ignore a second call and dismiss
   * ignore a call when nothing is attached.
   */
  private var parentView: ViewGroup? = null

  private var callback: ConfirmResultCallback? = null

  val dismissClickListener = object : View.OnClickListener {
    override fun onClick(view: View?) {
      callback?.onResult(false)
      dismiss()
    }
  }

  init {
    val rootView = inflate(context, R.layout.brivatix_popup_confirm_dialog, this)

    rootView.findViewById<View>(R.id.agreeButton).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        callback?.onResult(true)
        dismiss()
      }
    })

    rootView.findViewById<View>(R.id.disagreeButton).setOnClickListener(dismissClickListener)
    rootView.findViewById<View>(R.id.notificationBackground).setOnClickListener(dismissClickListener)
  }

  open fun dismiss() {
    parentView?.let {
      it.removeView(this)
      parentView = null
    }
  }

  /**
   * Replaces any earlier callback and returns this, so it can be chained before show; a click with
   * no callback set only dismisses.
   */
  open fun setOnResultListener(listener: (Boolean) -> Unit): BrivaTixConfirmDialog {
    callback = BrivaTixConfirmDialogListener(listener)
    return this
  }

  /**
   * rootView must be a ViewGroup or the cast throws; alpha is set to 0 before the animator reads
   * it, so the fade always runs from 0 to 1.
   */
  open fun show(rootView: View) {
    if (parentView == null) {
      (rootView as ViewGroup).let {
        this.id = R.id.confirmCancelDialogId
        it.addView(this)
        this.parentView = it
        this.alpha = 0.0f

        AnimatorSet().apply {
          playTogether(
              ObjectAnimator.ofFloat(
                  this@BrivaTixConfirmDialog,
                  "alpha",
                  this@BrivaTixConfirmDialog.alpha,
                  1.0f
              )
          )
          duration = 300
        }.start()
      }
    }
  }
}
