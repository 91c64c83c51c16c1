/*
 * Fragment that only shows the loading_dataclasses_bottom layout and has no behaviour of its own.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.minonia.syncdrive.btcloud.R;

public class SelectDataClassesScanningFragment extends Fragment {

    /**
     * Public no-argument constructor lets the framework re-create the fragment.
     */
    public SelectDataClassesScanningFragment() {}
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.loading_dataclasses_bottom, null);
    }

}
