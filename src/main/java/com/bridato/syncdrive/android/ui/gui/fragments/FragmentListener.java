/*
 * Single-method callback that is handed a fragment once it is attached.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentAttached(Fragment fragment);
}
