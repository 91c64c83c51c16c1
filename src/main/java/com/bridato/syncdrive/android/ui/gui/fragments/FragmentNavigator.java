/*
 * Single-method callback through which a caller asks its host to replace the shown fragment,
 * passing a Bundle.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;

public interface FragmentNavigator {
    void replaceFragment(Bundle bundle);
}
