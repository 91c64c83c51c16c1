/*
 * Serves a fixed list of fragments to a pager by position. The flag passed to the parent
 * constructor means only the visible page gets resumed.
 */
package app.slideshow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.minonia.android.util.Logger

private const val TAG = "b"

class FragmentListAdapter(private val log : Logger, fragmentManager: FragmentManager, private val fragmentList: List<Fragment>):
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    override fun getCount(): Int {
        log.d(TAG,"getCount return ${fragmentList.size}")
        return fragmentList.size
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int) = fragmentList[position]

}
