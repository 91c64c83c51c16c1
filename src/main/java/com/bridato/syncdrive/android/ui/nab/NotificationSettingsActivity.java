/*
 * Shows the notification settings screen by placing one of two fragments in the content area,
 * chosen by whether notificationManager reports channels as enabled, and re-checks this on every
 * resume. Up and back both call showSettingsActivity, which opens the settings screen only when
 * this activity is its task's root. onResume starts an analytics session and onPause stops it. The
 * fields it reads, such as notificationManager, log, analytics and mActivityLauncher, are written
 * by the members injector before use.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account3.NotificationChannelDescriber;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsDisabledFragment;
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsFragment;
import com.minonia.syncdrive.btcloud.R;

public class NotificationSettingsActivity extends BaseActivity {

	public static final String LOG_TAG = "NotificationSettingsActivity";
	public static final String APP_UID = "app_uid";
    public static final String APP_PACKAGE = "app_package";
	/**
	 * The action intent string for notification settings
	 */
	public final static String ANDROID_SETTINGS_APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";

	public static final String PACKAGE = "package:";

    /**
     * Set only by the members injector through injectNotificationAnalytics; it is package-private
     * so that the injector, in the same package, can assign it.
     */
    NotificationChannelDescriber notificationAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		superOnCreate(savedInstanceState);
		// Runs after the base onCreate, so the action bar is configured on an activity that has
		// finished its base setup.
		setActionBar();
	}

	void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// When this activity is the task root, the settings screen is launched and this
			// activity finishes; the key still goes to super afterwards, so default back handling
			// runs in both cases.
			showSettingsActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				showSettingsActivity();
				// finish runs whether or not the activity is the task root, so Up always closes
				// this screen; at task root the settings screen is launched first.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		superOnPauseNotifManagerActivity();
		analyticsSessionStop();
	}

	void superOnPauseNotifManagerActivity() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		superOnResumeNotifManagerActivity();
		analyticsSessionStart();
		analytics.setSampleRate(R.string.screen_notification_manager);
		// Runs on every resume, so a change to notification permission made while the screen was
		// paused selects the matching fragment when the user returns.
		refreshUi();
	}

	void superOnResumeNotifManagerActivity() {
		super.onResume();
	}

	void refreshUi() {
		final FragmentManager fm = getSupportFragmentManager();
		if (notificationManager.areChannelsEnabled()) {
            log.debug(LOG_TAG, "native notif is enabled");
            NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace on android.R.id.content swaps out whatever fragment was there, so repeated
            // resumes leave one fragment, not a stack; commit applies the swap asynchronously.
            transaction.replace(android.R.id.content, notificationSettingsFragment, null);
            transaction.commit();
		} else {
            log.debug(LOG_TAG, "native notif is disabled");
			NotificationSettingsDisabledFragment notificationSettingsDisabledFragment = new NotificationSettingsDisabledFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(android.R.id.content, notificationSettingsDisabledFragment, null);
            transaction.commit();
		}
	}

	void setActionBar() {
		setActionBarTitle(R.string.screen_title_notification_manager);
		final ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar returns null when the theme has no action bar; the title is still
		// set, but the up arrow and icon are skipped.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
			actionBar.setHomeActionContentDescription(R.string.back);
			actionBar.setIcon(R.drawable.norvinia_asset_empty);
		}
	}

	protected void showSettingsActivity() {
		// Only at task root is there nothing beneath this activity to return to, so the settings
		// screen is started; otherwise leaving falls back to the previous activity in the stack.
		if(isTaskRoot()) {
			mActivityLauncher.launchSettings(this);
			finish();
		}
	}
}
