/*
 * Runs one sign-up step. It gets the sign-up object from the intent, from saved state, or, failing
 * both, from an account-summary service call, then places a SelectDataClassesFragment in the
 * content container. The fragment reaches shared state through this activity as
 * DataClassesInterfaces and PermissionStatusNotifier: lazily built data-classes data, the view
 * controller found in the container, and one registered listener that receives permission results.
 * Back and home let the fragment handle them first, and otherwise end the step with a cancelled
 * result. The next menu item hands off to the inherited account-creation path, and a preference
 * flag is held true between onStart and onDestroy.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.permission.PermissionManager;
import com.bridato.syncdrive.android.ui.nab.fragments.SelectDataClassesFragment;
import com.bridato.syncdrive.android.ui.nab.fragments.SignUpFlowSelectDataClassesListener;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.model.PermissionStatusNotifier;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;
import app.permission3.PermissionStatusListener;

import java.util.Map;

public class SignUpFlowStepDataClassesActivity extends NabBaseActivity
		implements DataClassesInterfaces, PermissionStatusNotifier {

	public static final String DISPLAY_OPTION_NO_HOME_AS_UP = "no_home_as_up";

	SelectDataClassesFragment fragment;
	SignUpFlowSelectDataClassesListener selectDataClassesListener;
	/**
	 * Set by onRequestPermissionsResult and cleared only by a later result with another code, so
	 * until then every onResume re-delivers code 8 to the listener.
	 */
	boolean checkAllFilesAccessPermissionOnResume = false;

	DataClassesDataImplFactory dataclassesDataImplFactory;
	DataClassesData dataClassesData;
	ApplicationLabelFormatter placeholderHelper;
	PermissionManager mPermissionManager;
	PermissionStatusListener mPermissionStatusListener;

	public static final String TAG = "SignUpFlowStepDataClassesActivity";

    @Override
	public PermissionStatusNotifier getPermissionStatusNotifier() {
		return this;
	}

	@Override
	public DataClassesData getDataClassesData() {
		// Built on the first call and then kept. It stays null while no factory is present, and it
		// is rebuilt on the next call after releaseDataClasses has freed it.
		if (dataClassesData == null && dataclassesDataImplFactory != null) {
			dataClassesData = dataclassesDataImplFactory.create(this,signUpObject,true);
		}
		return dataClassesData;
	}

	@Override
	public DataClassesViewController getDataClassesViewController() {
		FragmentManager fragmentManager;
		Fragment fragment;

		fragmentManager = getSupportFragmentManager();
		// Reads whatever the container holds rather than the fragment field, so it also finds a
		// fragment the framework restored after recreation. It returns null before
		// setUpViewFragment commits, for instance while the account-summary call is still pending.
		fragment = fragmentManager.findFragmentById(android.R.id.content);
		if (fragment != null && (fragment instanceof DataClassesViewController)) {
			return (DataClassesViewController) fragment;
		} else {
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		superOnCreateSignUpFlowStepDataClassesActivity(savedInstanceState);

		// The action bar comes first, then the sign-up object; if that object is missing, building
		// the fragment waits for the service callback.
		setUpActionBar();
		setUpSignUpObject();
		setUpViewFragment();
	}

	void superOnCreateSignUpFlowStepDataClassesActivity(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
	}


	@Override
	protected void onDestroy() {
		// Frees the data and drops the permission listener before the framework's destroy runs;
		// the flag then goes back to false only here.
		releaseDataClasses();
		superOnDestroySignUpFlow();
		mPreferencesEndPoint.putBoolean("applicationCrashed", false);
	}

	void superOnDestroySignUpFlow() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The fragment may take back itself (onBack true). Otherwise the step reports
			// RESULT_CANCELED and the framework's default back handling follows.
			if (fragment != null && fragment.onBack()) {
				return true;
			}
			setResultData(Activity.RESULT_CANCELED, 1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			if (fragment != null && fragment.onBack()) {
				return true;
			}
			// Unlike the back key, home needs an explicit finish, and the item is still passed to
			// the superclass afterwards.
			setResultData(Activity.RESULT_CANCELED, 1);
			finish();
		} else if (R.id.menu_next == item.getItemId()) {
			// Next is consumed here; account creation goes on in the inherited method with this
			// activity as context.
			createAccountWithGedAndQuotaCheck(this, false);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.next_menu, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		analyticsSessionStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		mPermissionManager.onRequestPermissionsResult(requestCode, grantResults, true);
		if (mPermissionStatusListener != null) {
			mPermissionStatusListener.onPermissionResults(requestCode);
		}
		// request code 8 is the all-files-access request, rechecked on resume
		checkAllFilesAccessPermissionOnResume = (requestCode == 8);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so the saved object replaces whatever setUpSignUpObject read from
		// the intent.
		signUpObject = savedInstanceState.getParcelable("sign_up_object_13_5");
	}

	@Override
	protected void onResume() {
		super.onResume();
		analytics.setSampleRate(R.string.screen_select_data_classes);
		analyticsSessionStart();
		// Hands the launching extras to the listener on every resume, not only the first.
		selectDataClassesListener.onScreenResumed(getIntent().getExtras());
		if (checkAllFilesAccessPermissionOnResume && mPermissionStatusListener != null) {
			mPermissionStatusListener.onPermissionResults(8);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("sign_up_object_13_5", signUpObject);
	}

	@Override
	protected void onStart() {
		superOnStartSignupFlow();
		checkIfAppForceCloseOrCrashed();
		// Written after checkIfAppForceCloseOrCrashed runs and set back to false only in
		// onDestroy, so a run that starts but never reaches onDestroy leaves it true.
		mPreferencesEndPoint.putBoolean("applicationCrashed", true);
	}

	void superOnStartSignupFlow() {
		super.onStart();
	}

	/* PermissionStatusNotifier implementation */

	@Override
	public void registerPermissionStatusListener(PermissionStatusListener permissionStatusListener) {
		// Holds a single listener: a new registration replaces the previous one, and
		// releaseDataClasses clears it.
		this.mPermissionStatusListener = permissionStatusListener;
	}

	@Override
	public void releaseDataClasses() {
		if (dataClassesData != null) {
			dataClassesData.free();
			dataClassesData = null;
		}
		mPermissionStatusListener = null;
	}

	protected void setUpActionBar() {
		final ActionBar actionBar;
		final Intent intent;
		final boolean noHomeAsUp;
		int options;

		actionBar = getSupportActionBar();
		if (actionBar != null) {
			setSupportProgressBarIndeterminateVisibility(false);
			actionBar.setIcon(R.drawable.norvinia_asset_empty);

			intent = getIntent();
			noHomeAsUp = intent.getBooleanExtra(DISPLAY_OPTION_NO_HOME_AS_UP,
					false);
			// With no extra the options are SHOW_HOME | SHOW_CUSTOM | HOME_AS_UP; with
			// no_home_as_up true, HOME_AS_UP is left out and the up arrow is not shown.
			options = ActionBar.DISPLAY_SHOW_HOME
					| ActionBar.DISPLAY_SHOW_CUSTOM;
			options |= noHomeAsUp ? 0 : ActionBar.DISPLAY_HOME_AS_UP;

			actionBar.setDisplayOptions(options);
			actionBar.setCustomView(R.layout.action_bar_custom_layout);
			// The title is set only when the inflated custom layout is a TextView.
			if (actionBar.getCustomView() instanceof TextView) {
				final SpannableString cloudSetupTitle = new SpannableString(
						placeholderHelper
								.getFormattedString(R.string.cloud_setup));
				((TextView) actionBar.getCustomView()).setText(cloudSetupTitle);
			}

			actionBar.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
		}
	}

	protected void setUpSignUpObject() {
		final Bundle arguments;

		arguments = getIntent().getExtras();
		// An object in the intent wins; without one, signUpObject keeps its current value, which
		// is null on a fresh start.
		if (arguments != null
				&& arguments.containsKey("sign_up_object_13_5")) {
			signUpObject = arguments
					.getParcelable("sign_up_object_13_5");
		}
		// Opened by the app's data-classes action after the web sign-in, the step has no sign-up object: the account
		// service's summary gives it, and the step's fragment comes with it.
		if (signUpObject == null) {
			syncServiceHandler = mNabSyncServiceHandlerFactory.create(baseNabCallBack);
			// Task id 2 is matched in handleOnNabCallSuccess, which builds the object and then the
			// fragment.
			syncServiceHandler.makeServiceCall(2, null);
		}
	}

	@Override
	protected void handleOnNabCallSuccess(int asyncTaskId, Map<String, Object> data) {
		if (2 == asyncTaskId) {
			signUpObject = mNabUtil.getSignupObjectOnPostAccountSummary(data);
			setUpViewFragment();
		} else {
			// Other task ids keep the base handling.
			super.handleOnNabCallSuccess(asyncTaskId, data);
		}
	}

	@Override
	protected void finishActivity(boolean autoProvision) {
		// Nothing waits for the result of a step the data-classes action opened: it goes on to the main screen itself,
		// leaving, as the splash does with the sign-up's result, the terms the account has not accepted waiting.
		if (getCallingActivity() == null) {
			if (!signUpObject.isTermsAccepted) {
				termsOfServicesManager.onTermsNotAccepted();
			}
			// The main screen is launched before the base finishActivity runs.
			launchMainActivity();
		}
		super.finishActivity(autoProvision);
	}

	protected void setUpViewFragment() {
		final FragmentManager fragmentManager;
		final FragmentTransaction fragmentTransaction;
		Bundle args;

		// Returns early while the sign-up object is still unknown; handleOnNabCallSuccess calls
		// this again once the object arrives.
		if (signUpObject == null) {
			return;
		}
		fragmentManager = getSupportFragmentManager();
		// Adds a fragment only when the container is empty, so repeated calls or a restored
		// fragment never stack a second one. In those cases the fragment field is not assigned
		// here, and back handling skips the fragment.
		if (fragmentManager.findFragmentById(android.R.id.content) == null) {
			fragment = new SelectDataClassesFragment();
			args = new Bundle();
			args.putParcelable("sign_up_object_13_5", signUpObject);
			fragment.setArguments(args);

			fragmentTransaction = fragmentManager.beginTransaction();
			// places the fragment into the content view, then commits
			fragmentTransaction.replace(android.R.id.content, fragment, null);
			fragmentTransaction.commit();
		}
	}

}
