/*
 * Inflates the app version screen and, when the injected diagnostic logger supports diagnostic
 * mode, turns the logo into a tap counter that switches that mode on. Each tap first resets the
 * countdown if it is the first tap or comes more than the window after the sequence began, then
 * either enables diagnostic mode once the count has fallen to one, decrements the count and shows
 * how many taps remain, or reports that the mode is already on. diagnosticLogger must be injected
 * before onCreateView runs, and toastFactory before the first tap.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.toast.ToastHelper;

import com.minonia.android.applogs.AppLogsManager;
import com.minonia.syncdrive.btcloud.R;

public class AppVersionFragment extends SyncBaseFragment {
    
    /**
     * Static, so the countdown is shared by every instance of this fragment and survives the
     * fragment being recreated within the same process.
     */
    private static int clickCount = 3;
    
    private long lastClickTime;
    
    /**
     * 1000 * 60 * 3 = 180000 ms.
     */
    private long clickWindowMillis = 1000L*60L*3L; // start the count in 3 minutes max (i.e, 3 clicks MUST be completed within 3 min)

    AppLogsManager diagnosticLogger;

    protected ToastHelper toastFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no parent container no view is built, and the click listener is never attached.
        if (container == null) {
            return null;
        }
        View rootView =  inflater.inflate(R.layout.app_version, null);
        ImageView shareFilesImage = (ImageView) rootView.findViewById(R.id.logo);

        // When diagnostic mode is unsupported the logo stays inert.
        if (diagnosticLogger.isDiagnosticModeSupported()) {
            shareFilesImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long nowClickTime = System.currentTimeMillis();

                    // reset if outside window
                    if (0L == lastClickTime || nowClickTime - lastClickTime > clickWindowMillis) {
                        lastClickTime = nowClickTime;           //reset
                        clickCount = 3;
                    }

                    boolean inDiagnosticMode = diagnosticLogger.isDiagnosticModeEnabled();
                    // Trace from a reset: tap one sees 3, drops to 2 and shows "2 …"; tap two
                    // drops to 1 and shows "1 …"; tap three sees 1, enables the mode and restores
                    // 3.
                    if (1 == clickCount && !inDiagnosticMode) {
                        clickCount = 3; //reset
                        diagnosticLogger.enableDiagnosticMode();
                        toastFactory.makeToastWithResId(R.string.toast_in_diagnostic_mode, Toast.LENGTH_LONG).show();
                    } else if (!inDiagnosticMode){
                        String toastMsg = getResources().getString(R.string.toast_click_away_from_diagnostic_mode);
                        clickCount--;
                        toastFactory.makeToast(clickCount + " " + toastMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // The count is left untouched while the mode is already on.
                        toastFactory.makeToastWithResId(R.string.toast_already_in_diagnostic_mode, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return rootView;
    }
}
