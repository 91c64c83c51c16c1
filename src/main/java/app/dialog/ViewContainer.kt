/*
 * A FrameLayout base whose subclasses expose the ViewGroup that holds their content.
 */
package app.dialog

import android.app.Activity
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class ViewContainer(activity: Activity, attrs: AttributeSet?) : FrameLayout(activity, attrs) {

    abstract fun getContainer(): ViewGroup
}
