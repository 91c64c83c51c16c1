/*
 * Hosts the help web page in a WebViewFragment inside a fragment container, with the URL taken
 * from the API configuration. The back key goes to the fragment first, and an analytics session
 * runs from each resume to the following pause.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.ui.gui.fragments.WebViewFragment;
import com.minonia.syncdrive.btcloud.R;

public class HelpActivity extends BaseActivity {

    private WebViewFragment webViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getExited reports true, setup stops here and nothing below runs, not even the
        // help-access event.
        if (getExited()) {
            return;
        }

        analytics.trackEvent(R.string.event_help_access, null);
        setContentView(R.layout.all_files_activity);
        Intent intent = getIntent();
        // The show_back_arrow extra selects an up arrow in the action bar; without it, or with no
        // intent, the navigation drawer is enabled.
        if (intent != null && intent.getBooleanExtra("show_back_arrow", false)) {
            setHomeActionBar();
        } else {
            enableNavigationDrawer(R.string.help);
        }
        setActionBarTitle(R.string.help);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and webViewFragment takes the restored one.
        if ((findViewById(R.id.fragment_container) != null) && savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("web_view_title", getString(R.string.help));
            args.putString("web_view_url", mApiConfigManager.getHelpUrl2());
            webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, webViewFragment, null);
            transaction.commit();
        } else if (savedInstanceState != null) {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment's handleBackKey returns true the key is consumed here and the activity
        // never handles it.
        if (webViewFragment != null && webViewFragment.handleBackKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so this screen adds no storage meter bar.
     */
    @Override
    protected void addStorageMeterBar() {
    }

}
