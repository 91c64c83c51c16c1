/*
 * Click listener that speaks a string resource as an announcement about the given view, through
 * the helper's audible-service check.
 */
package app.accessibility

import android.view.View
import android.view.accessibility.AccessibilityEvent

class ClickEventListener(@JvmField val owner: AccessibilityHelper, @JvmField val imageView: View, @JvmField val mResId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.announceResource(imageView, AccessibilityEvent.TYPE_ANNOUNCEMENT, mResId)
    }
}
