/*
 * Shows an app-configuration screen with an uninstall or disable title, chosen by whether the app
 * runs in system space unless a screen_title_extra is given. onCreate adds the first
 * AppConfigurationFragment with the intent extras. replaceFragment later swaps in a new one,
 * tagged by its title and put on the back stack, and records the new extras. Back and Up both
 * finish the activity, and when it is the task root they first launch settings. Analytics sessions
 * are started and stopped with resume and pause.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridato.syncdrive.android.ui.gui.fragments.AppConfigurationFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.FragmentNavigator;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.syncdrive.btcloud.R;

public class AppConfigurationSetting
  extends BaseActivity
  implements FragmentNavigator
{

  NabUiUtils uiUtils;

  /**
   * The fragment shown last. replaceFragment hides it and then points it at the new fragment.
   */
  protected Fragment contentFragment;


  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getExited()) {
      return;
    }
    setContentView(R.layout.all_files_activity);
    String title = getIntent().getStringExtra("screen_title_extra");
    if (TextUtils.isEmpty(title)) {
      if (!uiUtils.isAppInSystemSpace(getApplicationContext())) {
        title = getString(R.string.how_to_uninstall_title);
      } else {
        title = getString(R.string.how_to_disable_title);
      }
    }
    setActionBarTitle(title);

    if (findViewById(R.id.fragment_container) != null) {

      if (savedInstanceState == null) {
        Bundle extras = getIntent().getExtras();
        Fragment fragment = new AppConfigurationFragment();
        fragment.setArguments(extras);
        contentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, contentFragment, null);
        transaction.commit();
      } else {
        // The first fragment is added with a null tag, and later ones are tagged with their title
        // by replaceFragment, so this lookup can only find a fragment that replaceFragment added
        // under the same title.
        contentFragment =  getSupportFragmentManager().findFragmentByTag(title);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      // Back reopens settings when this is the task root, so leaving does not close
      // the app entirely.
      if (isTaskRoot()) {
        mActivityLauncher.launchSettings(this);
      }
      finish();
      handled = true;
    } else {
      // Any key other than Back is left to the default handling.
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled;
    if (android.R.id.home == item.getItemId()) {
      if (isTaskRoot()) {
        mActivityLauncher.launchSettings(this);
      }
      finish();
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    analyticsSessionStop();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    analyticsSessionStart();
  }

  @Override
  public void replaceFragment(Bundle bundle) {
    // The new bundle replaces the intent extras, so the state saved below and any later getIntent
    // reads see the new screen's arguments.
    getIntent().replaceExtras(bundle);
    String title;
    if (!uiUtils.isAppInSystemSpace(getApplicationContext())) {
      title = getString(R.string.how_to_uninstall_title);
    } else {
      title = getString(R.string.how_to_disable_title);
    }
    // A non-null bundle's screen_title_extra replaces the fallback title even when that key is
    // absent.
    if (bundle != null) {
      title = bundle.getString("screen_title_extra");
    }
    setActionBarTitle(title);
    Fragment fragment = new AppConfigurationFragment();
    fragment.setArguments(bundle);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.norvinia_fade_in, R.anim.norvinia_fade_out);
    transaction.replace(R.id.fragment_container, fragment, title);
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.addToBackStack(null);
    transaction.commit();
    // hide the previously shown fragment
    if (contentFragment != null) {
      FragmentTransaction hideTransaction = getSupportFragmentManager().beginTransaction();
      hideTransaction.hide(contentFragment);
      hideTransaction.commit();
    }
    contentFragment = fragment;
    // State is saved only when a handler exists and the action tag is non-empty.
    if ((mActivityStateHandler != null) && (getActionTag() != null) && (!getActionTag().isEmpty())) {
      mActivityStateHandler.saveState(getActionTag(), getIntent().getExtras());
    }
  }
}
