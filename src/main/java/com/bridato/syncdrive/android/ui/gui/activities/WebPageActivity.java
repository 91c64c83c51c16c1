/*
 * Shows a WebViewFragment in a plain container, handing it all of the launching intent's extras as
 * arguments and using the "name" extra as the action bar title. Key presses go to the fragment
 * first, and an analytics session runs between onResume and onPause.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.ui.gui.fragments.WebViewFragment;
import com.minonia.syncdrive.btcloud.R;

public class WebPageActivity extends BaseActivity {

    protected WebViewFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is skipped when getExited() is true.
        if (!getExited()) {
            Intent i = getIntent();
            if (i != null) {
                Bundle b = i.getExtras();
                // Without extras there is nothing to pass to the fragment, so the screen closes.
                if(b == null) {
                    finish();
                } else {
					String name = b.getString("name");
                    setContentView(R.layout.fragment_container_layout);
                    // The fragment is created only if the layout provides the container; a missing
                    // name leaves the title empty.
                    if(findViewById(R.id.fragment_container) != null){
                        if (hasActionBar()) {
	                        if(name == null){
		                        setActionBarTitle("");
	                        } else {
		                        setActionBarTitle(name);
	                        }
                        }
                        webFragment = new WebViewFragment();
                        // The whole extras bundle, name included, becomes the fragment's
                        // arguments, so anything the fragment needs must be put into the launching
                        // intent.
                        webFragment.setArguments(b);
                        if (getSupportFragmentManager() != null) {
                            final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                            t.replace(R.id.fragment_container, webFragment, null);
                            t.commit();
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected void addStorageMeterBar() {
        // This screen shows no storage meter bar.
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The fragment gets the first chance at the key, for example to go back in web history; on
        // tablets the back key, when it does not use it, closes the screen.
        if(webFragment != null && webFragment.handleBackKey(keyCode)){
            return true;
        } else {
            if (showTabletUI() && keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }
    
    @Override
    protected void onPause() {
        // The session stops whenever the screen leaves the foreground and restarts in onResume.
        super.onPause();
        analyticsSessionStop();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        analyticsSessionStart();
    }    
}
