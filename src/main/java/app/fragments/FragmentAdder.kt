/*
 * Each call builds a new UserProfileFragment that takes the received bundle, possibly null, as its
 * arguments and replaces whatever fragment the container holds.
 */
package app.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.userprofile4.UserProfileFragment

/**
 * Puts a fresh UserProfileFragment into the given container each time a bundle arrives.
 */
class FragmentAdder(private val containerId: Int, private val fragmentManager: FragmentManager): BundleCallback {

    /**
     * The transaction is committed only while this equals 1.
     */
    private var commitEnabled = 1

    override fun accept(bundle: Bundle?) {
        val fragment = UserProfileFragment()
        fragment.arguments = bundle
        var ft: FragmentTransaction = fragmentManager.beginTransaction()
        ft.replace(containerId, fragment, null)

        if (commitEnabled == 1)
            // Without commit the replace has no effect; commit applies it asynchronously, not
            // before accept returns.
            ft.commit()
    }
}
