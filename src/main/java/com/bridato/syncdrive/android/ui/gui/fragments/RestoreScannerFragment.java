/*
 * Shows the restore scanner screen. onCreateView resets and starts the scan through
 * scannerPresenter, inflates the scanner layout and queues RestoreScannerCountsUpdater to show
 * zero counts.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridato.syncdrive.android.ui.gui.widget.RestoreScannerView;
import com.minonia.syncdrive.btcloud.R;

import analytics.backup.AnalyticsTracker;

public class RestoreScannerFragment
    extends SyncBaseFragment
{

    public RestoreScannerFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // With no parent container nothing is inflated and no scan starts, because the reset and
        // start calls come after this check.
        if (viewgroup == null)
        {
            return null;
        }
        scannerPresenter.reset();
        scannerPresenter.startScan();
        View view = layoutinflater.inflate(R.layout.restore_scanner_fragment, null);
        scannerView = (RestoreScannerView)view.findViewById(R.id.restore_scanner_view);
        view.setVisibility(View.VISIBLE);
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new RestoreScannerCountsUpdater(this));
        }
        return view;
    }

    AnalyticsTracker scannerPresenter;
    RestoreScannerView scannerView;
}
