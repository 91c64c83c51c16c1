/*
 * Single-method callback that receives a Bundle, which may be null.
 */
package app.fragments

import android.os.Bundle

interface BundleCallback {
    fun accept(bundle: Bundle?)
}
