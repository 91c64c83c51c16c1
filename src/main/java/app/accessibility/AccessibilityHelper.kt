/*
 * Gathers small accessibility utilities around one AccessibilityManager obtained at construction:
 * a click throttle, spoken announcements, and delegates that advertise a click action on views.
 * announceResource resolves the string and hands off to announce, which builds and sends an event
 * only after isAudibleServiceEnabled confirms an audible-feedback service. The click throttle
 * keeps its own timestamp, shared by every caller of the same instance.
 */
package app.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import com.minonia.android.util.Logger

class AccessibilityHelper(private val context: Context, private val log: Logger) {

    private var accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    /**
     * Starts one interval in the past so the very first click passes: at elapsedRealtime 0 the gap
     * is 0 - (-500) = 500, which is not below the limit.
     */
    private var lastClickTime = -CLICK_INTERVAL_MS

    /**
     * Lets one click through per CLICK_INTERVAL_MS, so a double tap (or a click a screen reader
     * repeats) opens a row once.
     */
    fun isClickAllowed(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Rejected clicks do not move lastClickTime, so with a click accepted at 1000 ms, one at
        // 1300 is refused (gap 300) and one at 1500 is let through.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false
        }
        lastClickTime = now
        return true
    }

    fun isAudibleServiceEnabled(): Boolean {
        // Asks only for enabled services that give audible feedback, and reports true when at
        // least one is in the list.
        val accessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_AUDIBLE)
        log.d("b", "isAudibleServiceEnabled %d", accessibilityServiceList.size)
        return accessibilityServiceList.size > 0
    }


    fun announceResource(view: View, event: Int, stringId: Int) {
        announce(view, event, context.getString(stringId))
    }

    fun announce(view: View, event: Int, stringId: String) {
        // announce event only if the audible accessibility service is enabled and accessibility is enabled
        if (isAudibleServiceEnabled() && accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent.obtain()
            accessibilityEvent?.eventType = event
            accessibilityEvent?.className = AccessibilityHelper::class.java.name
            accessibilityEvent?.text?.add(stringId)
            accessibilityEvent?.setSource(view)
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    fun setClickDelegate(view: View) {
        // Replaces any delegate already on the view, including one set by setCheckableDelegate,
        // and adds a click action with no custom label.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
            }
        }
    }

    fun setCheckableDelegate(view: View, checked: Boolean) {
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                // The checked value is captured when the delegate is created, so the state
                // reported stays fixed until this method is called again with the new value.
                info.isChecked = checked
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
            }
        }
    }

    companion object {
        private const val CLICK_INTERVAL_MS = 500L
    }
}
