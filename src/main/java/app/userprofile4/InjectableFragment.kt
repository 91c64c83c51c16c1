/*
 * A base fragment whose injected fields are filled in onAttach, after super. Subclasses can
 * therefore use them from onCreate onward.
 */
package app.userprofile4

import android.content.Context
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import injection.Injector

abstract class InjectableFragment : Fragment() {
    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.inject(this)
    }
}
