/*
 * Hosts the about section's pages in a single fragment container and picks each page from a
 * bundle's "name" value: a web view for the terms, privacy or CCPA strings, a version page for the
 * app version string, and the about list for anything else. onCreate adds the first page from the
 * intent extras only on a fresh start; on restore it finds the page the FragmentManager put back.
 * replaceFragment, the FragmentNavigator entry point, puts a new page on the back stack, hides the
 * old one and saves the new extras under the action tag. Back and Up return to the about list from
 * any other page, and close the activity from the list itself.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.sync.listener.SyncStateListener;
import com.bridato.syncdrive.android.ui.gui.fragments.AboutFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AppVersionFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.FragmentNavigator;
import com.bridato.syncdrive.android.ui.gui.fragments.WebViewFragment;
import com.minonia.syncdrive.btcloud.R;

public class AboutActivity extends BaseActivity implements FragmentNavigator {
    /**
     * The page now in the container; back and Up test its type to choose between returning to the
     * about list and closing.
     */
    protected Fragment currentFragment;
    /**
     * Notified only when replaceFragment receives a bundle whose "index" is 101.
     */
    SyncStateListener pageReplacer;

    /**
     * A null bundle or an unmatched "name" gives the about list, and the bundle, null included,
     * becomes the new page's arguments.
     */
    private Fragment createFragment(Bundle bundle) {
        Fragment aboutFragment = null;

        if (bundle != null) {
            String url = bundle.getString("name");

            // Calling equals on the resource string means a missing "name" compares false instead
            // of throwing.
            if (getString(R.string.terms_of_service).equals(url)
                    || getString(R.string.privacy_policy).equals(url)
					|| getString(R.string.ccpa_url).equals(url)) {
				aboutFragment = new WebViewFragment();
			} else if (getString(R.string.app_version).equals(url)) {
				aboutFragment = new AppVersionFragment();
			}
		}

		if (aboutFragment == null) {
			aboutFragment = new AboutFragment();
		}

		aboutFragment.setArguments(bundle);

		return aboutFragment;
	}

	@Override
	public String getActionTag() {
		return intentActivityManager.getActionAbout();
	}

	@Override
    protected void onCreate(Bundle arg0) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(arg0);

        setSupportProgressBarIndeterminateVisibility(false);
        // If the base class reports the activity has exited, setup stops before the layout is
        // inflated.
        if (getExited()) {
            return;
        }
        setContentView(R.layout.fragment_container_layout);

		// A missing or empty "name" extra falls back to the about title.
		String actionBarTitle = getIntent().getStringExtra("name");

		if (TextUtils.isEmpty(actionBarTitle)) {
			actionBarTitle = getString(R.string.about);
		}

		setActionBarTitle(actionBarTitle);

        if (findViewById(R.id.fragment_container) != null) {
            // A null state means a fresh start; on restore the FragmentManager re-adds the
            // previous page itself, so adding one here would put a second page in the container.
            if (arg0 == null) {

                currentFragment = createFragment(getIntent().getExtras());

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.replace(R.id.fragment_container, currentFragment, null);

                transaction.commit();
			} else {
				FragmentManager fragmentManager = getSupportFragmentManager();

				// The restored page is looked up by its container, whatever tag it was added with.
				currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			boolean fragmentWasPopped = false;
			setSupportProgressBarIndeterminateVisibility(false);

			// Any page other than the about list is swapped for the list through
			// replaceFragment(null), and the flag then skips the exit branch; for example, back on
			// a web page shows the list, and a second back finishes the activity.
			if (!(currentFragment instanceof AboutFragment)) {
				replaceFragment(null);
				fragmentWasPopped = true;
			}

			if (!fragmentWasPopped) {
				// When this activity is the task root, settings is opened before finishing so the
				// app still has a screen to show.
				if (isTaskRoot()) {
					mActivityLauncher.launchSettings(this);
				}
				finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up follows the same rules as the back key.
		if (android.R.id.home == item.getItemId()) {
			boolean fragmentWasPopped = false;
			setSupportProgressBarIndeterminateVisibility(false);

			if (!(currentFragment instanceof AboutFragment)) {
				replaceFragment(null);
				fragmentWasPopped = true;
			}

			if (!fragmentWasPopped) {
				if (isTaskRoot()) {
					mActivityLauncher.launchSettings(this);
				}

				finish();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics session is stopped on pause and restarted in onResume, so it spans only
		// the time in the foreground.
		analyticsSessionStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		analyticsSessionStart();
	}

	@Override
    public void replaceFragment(Bundle arg0) {
        // The intent's extras now follow the page being shown, so the state saved at the end
        // describes this page.
        getIntent().replaceExtras(arg0);

        // A null bundle gives the about title, while a bundle without a "name" gives an empty
        // title.
        String actionBarTitle = getString(R.string.about);

        if (arg0 != null) {
            int fragmentName = arg0.getInt("index");
            if (101==fragmentName) {
                pageReplacer.notifyStateChanged();
            }
            actionBarTitle = arg0.getString("name");

            if (TextUtils.isEmpty(actionBarTitle)) {
                actionBarTitle = "";
            }
        }

        setActionBarTitle(actionBarTitle);

		Fragment aboutFragment = createFragment(arg0);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.setCustomAnimations(R.anim.norvinia_fade_in, R.anim.norvinia_fade_out);

		// The title also serves as the fragment tag, so the tag can be the about string or empty.
		transaction.replace(R.id.fragment_container, aboutFragment, actionBarTitle);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);

		transaction.commit();
		// Running the pending replace now makes the isAdded check below see its result.
		fragmentManager.executePendingTransactions();

		// The old page is hidden in a separate transaction once the replace has run; a page the
		// replace removed (the container's own) has nothing left to hide.
		if (currentFragment != null && currentFragment.isAdded()) {
			FragmentTransaction previousTransaction = getSupportFragmentManager().beginTransaction();
			previousTransaction.hide(currentFragment);
			previousTransaction.commit();
		}

		currentFragment = aboutFragment;

        // State is saved only when a handler exists and the action tag is non-empty.
        if (mActivityStateHandler != null && getActionTag() != null && !getActionTag().isEmpty()) {
            mActivityStateHandler.saveState(getActionTag(), getIntent().getExtras());
        }
    }
}
