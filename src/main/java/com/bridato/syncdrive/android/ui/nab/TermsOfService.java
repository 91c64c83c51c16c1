/*
 * Shows the terms of service in a WebView in one of three modes chosen from intent extras:
 * mandatory update, passive update or plain viewing. The WebClient tracks loading, and in
 * mandatory mode the page finishing enables both the accept menu item and back; until then back
 * does nothing. Back and home end the screen according to the mode. Mandatory reports
 * RESULT_CANCELED and broadcasts a local finish action, passive reports the decline to the terms
 * manager once the page has loaded, and plain viewing just finishes. Accepting a mandatory update
 * relaunches the app in a cleared task and notifies the manager.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.minonia.syncdrive.btcloud.R;
import app.sync.listener.SyncStateListener;

import java.util.Objects;

public class TermsOfService extends AbstractEvdaRelActivity {
	
	protected class WebClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			setSupportProgressBarIndeterminateVisibility(false);
			// pageLoaded gates the passive decline in back and home. Only mandatory mode enables
			// accept here, so in the other modes the accept item stays off.
			pageLoaded = true;
			if (progress != null) {
				progress.setVisibility(View.INVISIBLE);
			}
			if (isMandatoryTOSUpdate) {
				enableAcceptButton();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// stay in the WebView, allows to open external document URLs however
			if (!url.startsWith("http:") && !url.startsWith("https:")) {

				// Non-web schemes, for example mailto:, go to whatever app handles ACTION_VIEW. If
				// no such app exists, returning false lets the WebView try the URL itself.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, parseUrlToUri(url)) );
				} catch (final ActivityNotFoundException e) {
					// no app available for the mime type.
					
					mLog.error(TAG, "Exception in shouldOverrideUrlLoading()", e);
					return false;
				}
			} else {
			    // Web links load in this same view, and true tells the WebView the load was
			    // handled here.
			    view.loadUrl(url);
			}

			return true;
		}

	}
	
	private WebView mWebView;
	static final String TAG = TermsOfService.class.getSimpleName();
	private boolean isMandatoryTOSUpdate;
	private boolean isPassiveTOSUpdate;
	private boolean enableAccept;
	private boolean enableBackPress;
	private boolean pageLoaded;
	ProgressBar progress;
	SyncStateListener mTermsOfServicesManager;

	@Override
	public void hideProgress() {
		setProgressBarIndeterminateVisibility(false);

	}
	
	@Override
	public void configurationUpdated() {
		// In this class the first page load comes from here, because onCreate loads no URL;
		// runOnUiThread keeps the WebView call on the UI thread.
		if(mWebView != null) {
			if(mApiConfigManager != null) {
				runOnUiThread(() -> mWebView.loadUrl(mApiConfigManager.getTermsUrl()));
			}
		}
	}

	@Override
	public void onBackPressed() {

		if (isMandatoryTOSUpdate) {
			// Mandatory mode ignores back until enableAcceptButton sets enableBackPress after the
			// page loads.
			if (enableBackPress) {
				setResult(Activity.RESULT_CANCELED);
				finishTOS();
				super.onBackPressed();
			}
		}
		else {
			// A passive update counts as declined only once its page has loaded; before that, back
			// behaves as usual.
			if (isPassiveTOSUpdate && pageLoaded) {
				mTermsOfServicesManager.onPassiveUpdateDeclined();
				finish();
				super.onBackPressed();
			}
			else {
				super.onBackPressed();
			}
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		superOnCreateTermsOfService(savedInstanceState);
		mLog.debug(TAG, "onCreate");

		Bundle extras = this.getIntent().getExtras();
		// The else-if makes mandatory win when both extras are set.
		if (extras != null && extras.getBoolean("terms_of_service_update", false)) {
			isMandatoryTOSUpdate = true;
		}
		else if (extras != null && extras.getBoolean("passive_terms_of_service_update", false)) {
			isPassiveTOSUpdate = true;
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeActionContentDescription(R.string.back);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.action_bar_custom_layout);
			// setDisplayOptions replaces every flag, so the final set is custom view, home-as-up
			// and home.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
					| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
			SpannableString spanText = new SpannableString(getResources()
					.getString(R.string.splash_screen_tos));
			((TextView) actionBar.getCustomView()).setText(spanText);
		}
		
		setContentView(R.layout.terms_of_service);
		progress = (ProgressBar) findViewById(R.id.progress);
		setSupportProgressBarIndeterminateVisibility(true);
		mWebView = findViewById(com.evdavio.smartshow.R.id.webView);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebClient());
		// Throws NullPointerException when the activity has no action bar.
		Objects.requireNonNull(getSupportActionBar()).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater infl = getSupportMenuInflater();
		infl.inflate(R.menu.terms_and_conditions_menu, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// Home mirrors onBackPressed, except that mandatory mode cancels even before the page
			// loads and the item is always consumed.
			if (isMandatoryTOSUpdate) {
				setResult(Activity.RESULT_CANCELED);
				finishTOS();
			} else {
				if (isPassiveTOSUpdate && pageLoaded) {
					mTermsOfServicesManager.onPassiveUpdateDeclined();
					finish();
				}
				else {
					finish();
				}
			}
			return true;
		} else if (item.getItemId() == R.id.terms_and_conditions_accept) {
			mLog.debug(TAG, "onClick : actionbar_done");
			// RESULT_OK is set before finish so the caller receives it. The relaunch combines
			// NEW_TASK with CLEAR_TASK, which clears the current task before the launcher activity
			// starts.
			setResult(Activity.RESULT_OK);
			if (isMandatoryTOSUpdate) {
				doRelaunchApp();
				mTermsOfServicesManager.onMandatoryUpdateAccepted();
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		analyticsSessionStop();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem acceptMenuItem = menu.findItem(R.id.terms_and_conditions_accept);
		if (acceptMenuItem != null) {
			// Returning enableAccept keeps the menu hidden while acceptance is off;
			// enableAcceptButton runs this again through supportInvalidateOptionsMenu.
			acceptMenuItem.setEnabled(enableAccept);
			return enableAccept;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		analyticsSessionStart();
	}

	/**
	 * Wraps {@link Uri#parse(String)}.
	 * @param url the url to parse
	 * @return an uri computed from the url String
	 */
	Uri parseUrlToUri(final String url){
		return Uri.parse(url);
	}

	protected void superOnCreateTermsOfService(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
	}

	private void doRelaunchApp() {
		Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
		LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(LaunchIntent);
	}

	private void enableAcceptButton() {
		enableAccept = true;
		supportInvalidateOptionsMenu();
		enableBackPress = true;
	}

    private void finishTOS() {
        finish();
        // Besides finishing itself, the screen sends an in-process local broadcast, so receivers
        // registered for this action are notified.
        Intent intentFinish = new Intent();
        intentFinish.setAction("com.vcast.mediamanager.SendFinishAction");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(
           TermsOfService.this.getApplicationContext()).sendBroadcast(
            intentFinish);
    }

}
