/*
 * Hosts ToolsFragment in the shared content_wrapper layout with a tools title and a home button.
 * Each visible period is bracketed by an analytics session, and the tools screen is recorded on
 * every resume.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.ui.gui.fragments.ToolsFragment;
import com.minonia.syncdrive.btcloud.R;
import java.util.HashMap;

public class ToolsActivity extends BaseActivity {

    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;

        setContentView(R.layout.content_wrapper);
        setActionBarTitle(R.string.screen_title_tools);
        setHomeActionBar();
        
        FragmentManager fm = getSupportFragmentManager();
        // On first creation the fragment is added only if the container holds none yet. After
        // recreation the fragment manager restores the existing fragment, so none is added here.
        if (savedState == null) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                ToolsFragment toolsFragment = new ToolsFragment();
                final FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, toolsFragment, null);
                ft.commit();
            }
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (f instanceof ToolsFragment){
                ToolsFragment toolsFragment = (ToolsFragment) f;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session is stopped here and restarted in onResume, so only foreground time is
        // counted.
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
        // The screen view is tracked on every resume, with an empty property map.
        analytics.trackScreen(getString(R.string.screen_tools), new HashMap<>());
    }
}
