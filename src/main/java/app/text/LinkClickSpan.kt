/*
 * A clickable text span that runs the given lambda when tapped and draws its text without an
 * underline.
 */
package app.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkClickSpan(private val onClick: () -> Unit) : ClickableSpan() {

    override fun onClick(view: View) {
        onClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
