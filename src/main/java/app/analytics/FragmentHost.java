/*
 * Declares a fragment holder that can look up by tag, take a TabListener and dismiss.
 */
package app.analytics;

import androidx.fragment.app.Fragment;

public interface FragmentHost {
    boolean hasFragment(String tag);

    Fragment getFragment();

    void setTabListener(TabListener listener);

    void dismiss();
}
