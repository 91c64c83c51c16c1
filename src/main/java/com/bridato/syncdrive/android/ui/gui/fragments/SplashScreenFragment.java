/*
 * Splash fragment that inflates the splash layout and, when the show_history_view argument is
 * true, gives it a state-list drawable background.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minonia.syncdrive.btcloud.R;

public class SplashScreenFragment extends SyncBaseFragment {
    private boolean showHistoryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key leave showHistoryView at its default of false.
        if (getArguments() != null) {
            showHistoryView = getArguments().getBoolean("show_history_view",
                    showHistoryView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View splashScreen;
        // With no container, null is returned and no view is inflated.
        if(container == null){
            return null;
        }
        // Inflated with a null root, so layout parameters on the XML root are ignored.
        splashScreen = inflater.inflate(R.layout.splashscreen, null);

        if (showHistoryView) {
            splashScreen.setBackgroundResource(R.drawable.statelist_custom_button);
        }
        return splashScreen;
    }
}
