package extensions

import androidx.fragment.app.Fragment

/**
 * Whether the fragment can still touch its views and activity: added, not being removed or
 * detached, and its activity not finishing.
 */
fun Fragment.isFragmentAlive(): Boolean {
    val activity = activity
    return isAdded && !isRemoving && !isDetached && activity != null && !activity.isFinishing
}

@JvmName("isFragmentAliveOf")
fun isFragmentAlive(fragment: Fragment): Boolean = fragment.isFragmentAlive()
