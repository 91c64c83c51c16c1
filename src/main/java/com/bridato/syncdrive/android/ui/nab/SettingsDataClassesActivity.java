/*
 * Hosts SettingsDataClassesFragment and serves as its data, view controller and permission
 * provider. It creates DataClassesData lazily and frees it on destroy, and it forwards permission
 * results to the single registered listener. Back and Up both ask the fragment's prepareToClose
 * before the screen closes. The fragment reports the outcome through the listener callbacks, which
 * set the activity result. A result for request code 8 is also delivered again on the next resume.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsDataClassesFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.model.PermissionStatusNotifier;
import com.minonia.syncdrive.btcloud.R;

import app.permission3.PermissionStatusListener;

/**
 * Entry point activity for {@link SettingsDataClassesFragment}.
 */
public class SettingsDataClassesActivity extends BaseActivity implements DataClassesInterfaces,
        PermissionStatusNotifier, SettingsDataClassesFragment.SettingsDataClassesListener {

    /**
     * Intent keys: the title is read in onCreate, and the other two carry data in the result
     * intent.
     */
    public static final String PARAM_TITLE = "SettingsDataClassesActivity.Title";
    public static final String PARAM_GED_ACCOUNT_NAME = "SettingsDataClassesActivity.gedAccountName";
    public static final String PARAM_DATA_CLASSES = "SettingsDataClassesActivity.DataClasses";

    /**
     * Only one listener is kept; each registration replaces it and releaseDataClasses clears it.
     */
    PermissionStatusListener permissionStatusListener;
    DataClassesDataImplFactory dataclassesDataImplFactory;
    DataClassesData dataClassesData;

    /**
     * Set by onRequestPermissionsResult and consumed by onResume.
     */
    boolean checkAllFilesAccessPermissionOnResume = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        superOnCreate(savedInstanceState);
        // The layout holds the fragment that getSettingsDataClassesFragment later looks up by id.
        setContentView(R.layout.activity_settings_dataclasses);
        Intent i = getIntent();
        if (i != null) {
            String title = i.getStringExtra(PARAM_TITLE);
            // Without a title extra the action bar keeps its default title.
            if (title != null) {
                setActionBarTitle(title);
            }
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.norvinia_asset_action_back);
            ab.setHomeActionContentDescription(R.string.back);
            ab.setIcon(R.drawable.norvinia_asset_empty);
        }

    }

    @Override
    public PermissionStatusNotifier getPermissionStatusNotifier() {
        return this;
    }

    @Override
    public DataClassesViewController getDataClassesViewController() {
        // Delegates to the fragment found in the layout by settings_data_classes_fragment.
        return getSettingsDataClassesFragment().getDataClassesViewController();
    }

    @Override
    public DataClassesData getDataClassesData() {
        // Built once on first use; later calls return the same instance until releaseDataClasses
        // resets it.
        if (dataClassesData == null) {
            dataClassesData = dataclassesDataImplFactory.create(this, mNabUtil.getSignUpObject(), false);
        }
        return dataClassesData;
    }

    @Override
    public void releaseDataClasses() {
        if (dataClassesData != null) {
            // Freed and nulled so the next getDataClassesData call builds a fresh instance.
            dataClassesData.free();
            dataClassesData = null;
        }
        permissionStatusListener = null;
    }

    @Override
    public void onDestroy() {
        // Data is released before the base class is torn down.
        releaseDataClasses();
        superOnDestroy();
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent ke) {
        if (KeyEvent.KEYCODE_BACK == kc) {
            final DataClassesViewController dataClassesViewController = getDataClassesViewController();
            if (dataClassesViewController != null) {
                // The view controller gets the first chance to consume Back.
                if (dataClassesViewController.onBack()) {
                    return true;
                }
            }

            SettingsDataClassesFragment f = getSettingsDataClassesFragment();
            if (f != null) {
                // If the fragment refuses to close, the key is consumed and the screen stays open;
                // otherwise the base class handles Back.
                if (!(f.prepareToClose(this))) {
                    return true;
                }
            }
        }
        return superOnKeyDown(kc, ke);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        SettingsDataClassesFragment f = getSettingsDataClassesFragment();
        if (f != null) {
            // Up finishes only when prepareToClose agrees, and is consumed either way. Without the
            // fragment the item goes to the base class.
            if (id == android.R.id.home) {
                if (f.prepareToClose(this)) {
                    finish();
                }
                return true;
            }
        }

        return superOnOptionsItemSelected(item);
    }

    private SettingsDataClassesFragment getSettingsDataClassesFragment() {
        return (SettingsDataClassesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.settings_data_classes_fragment);
    }

    @Override
    public void onSettingsDataClassesNoChange() {
        // Marks the result cancelled without closing the screen.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onSettingsDataClassesUpdated(DataClass[] dataclasses, String gedAccountName) {
        // Null arguments are left out of the result intent, but RESULT_OK is set in every case.
        // For example, data classes with no account name give an OK result and the screen stays
        // open.
        Intent i = new Intent();
        if (dataclasses != null) {
            i.putExtra(PARAM_DATA_CLASSES, dataclasses);
        }
        if (gedAccountName != null) {
            i.putExtra(PARAM_GED_ACCOUNT_NAME, gedAccountName);
        }
        setResult(RESULT_OK, i);
        // Only finish if we have a GED Account.
        if (gedAccountName != null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener hears about every request code right away.
        if (permissionStatusListener != null) {
            permissionStatusListener.onPermissionResults(requestCode);
        }
        // request code 8: all files access permission
        if (requestCode == 8) {
            checkAllFilesAccessPermissionOnResume = true;
        } else {
            checkAllFilesAccessPermissionOnResume = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delivers the code 8 notification once, on the first resume after the result with a
        // listener registered.
        if (checkAllFilesAccessPermissionOnResume && permissionStatusListener != null) {
            checkAllFilesAccessPermissionOnResume = false;
            permissionStatusListener.onPermissionResults(8);
        }
    }

    @Override
    public void registerPermissionStatusListener(PermissionStatusListener permissionStatusListener) {
        this.permissionStatusListener = permissionStatusListener;
    }

    /**
     * Wrappers that let the overrides reach the base-class implementations.
     */
    public void superOnDestroy() {
        super.onDestroy();
    }

    protected void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*package*/ boolean superOnKeyDown(int kc, KeyEvent ke) {
        return super.onKeyDown(kc, ke);
    }
}
