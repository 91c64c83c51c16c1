/*
 * Drives a list screen where the user picks data classes (contacts, messages, call logs,
 * documents, photos, videos) for backup. onAttach takes the host as DataClassesInterfaces and
 * listens for permission results. onCreateView builds the RecyclerView and adapter, gives the
 * adapter to the shared DataClassesData and starts loader 0, whose DataClass[] result fills the
 * adapter in onLoadFinished. Ticking certain types triggers a permission request, and
 * onPermissionResults writes the granted state back into that row. For a new user whose local scan
 * is still running, a scanning header is shown and later swapped out with a transition once a load
 * reports the scan finished.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.accessibility.AccessibilityHelper;
import intents.IntentFactory;
import app.permission.PermissionGroups;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapter;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImpl;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataListener;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.model.PermissionStatusNotifier;
import com.bridato.syncdrive.android.ui.nab.util.DataClassesLoader;
import com.bridato.syncdrive.android.ui.nab.util.NabContactsUtil;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.features.refinepaths.view.SourcesSelectionActivity;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.syncdrive.btcloud.R;

import dataclasses.DataClassSetting;
import app.permission3.PermissionStatusListener;
import androidx.transition.Scene;

import java.util.Map;
import java.util.Objects;

public class SelectDataClassesFragment extends SyncBaseFragment implements LoaderManager.LoaderCallbacks<DataClass[]>,
                                                                          PermissionStatusListener,
                                                                          DataClassesViewController,
                                                                          DataClassesDataImpl.DataClassesDataLoader,
                                                                          DataClassesDataListener {
    private static final String TAG = "SelectDataClassesFragment";
    DateAndUrlConverter converter;
    private RecyclerView list;
    SelectDataClassesAdapter adapter;
    private ViewGroup transitionsContainer;

    DataClassesInterfaces dataClassesInterfaces;
    DataClassesData dataClassesData;
    SelectDataClassesAdapterFactory selectDataClassesAdapterFactory;
    NabContactsUtil nabContactsUtil;
    IntentFactory intentFactory;
    PermissionManager permissionManager;
    BackupPathHelper backupPathHelper;
    NabUiUtils nabUiUtils;
    DataClassUtils dataClassUtils;
    DataClassHelper dataClassHelper;
    Map<String, DataClassSetting> uiDataClassesSettingsLinkMap;

    AccessibilityHelper accessibilityFeatureManager;
    /**
     * True while the scanning header fragment is on screen; onLoadFinished reads it to choose
     * between animating to the completed view and simply showing the header.
     */
    boolean showScanner;
    /**
     * The scanning fragment placed in the header container, or null when none is shown, which
     * makes removeHeader a no-op on repeat calls.
     */
    Fragment headerFragment;

    private void displayDetails() {
        adapter.showDetails(true);
    }

    /**
     * Passes the preference key and screen title as intent extras; nothing is started while the
     * fragment is detached from an activity.
     */
    private void startSourcesSelectionActivity(String sourceTypePrefsKey, String sourceTypeScreenTitle) {
        Activity activity = getActivity();
        if (activity != null) {
            Objects.requireNonNull(intentFactory);
            Intent intent = new Intent(activity, SourcesSelectionActivity.class);
            intent.putExtra("sourceTypePrefsKey", sourceTypePrefsKey);
            intent.putExtra("sourceTypeScreenTitle", sourceTypeScreenTitle);
            activity.startActivity(intent);
        }
    }

    /**
     * Consumes a one-shot flag in the host activity's intent, so all-files access is requested for
     * at most one data update per intent that carries the flag.
     */
    void deepLinkToAllFilesAccessPermission() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                boolean deepLinkToAllFilesAccess = intent.getBooleanExtra("deepLinkWhatToBackupAllFilesAccess", false);
                if (deepLinkToAllFilesAccess) {
                    // Removing the extra before the request means later onDataClassesDataUpdated
                    // calls read false and do not ask again.
                    intent.removeExtra("deepLinkWhatToBackupAllFilesAccess");
                    permissionManager.checkAllFilesAccess(activity);
                }
            }
        }
    }

    /**
     * Only a NabBaseActivity host has a progress dialog; any other host makes this a no-op, as
     * with showProgressDialog.
     */
    protected void dismissProgressDialog() {
        FragmentActivity a = getActivity();
        if (a instanceof NabBaseActivity) {
            ((NabBaseActivity) a).dismissProgressDialog();
        }
    }

    void hideDetails() {
        adapter.showDetails(false);
    }

    /**
     * Runs the completed-view switch on the given activity's UI thread, because it changes views
     * and commits a fragment transaction.
     */
    void launchNewUsersScanCompletedView(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNewUsersScanCompletedView();
            }
        });
    }

    /**
     * Enters a Scene wrapping the container, so TransitionManager animates the container's
     * children with the supplied transition, including any header listener.
     */
    void launchTransition(AutoTransition transition) {
        TransitionManager.go(new Scene(transitionsContainer), transition);
    }

    @Override
    public void onAttach(Context activity) {
        superOnAttach(activity);
        // The host must implement DataClassesInterfaces; any other context fails here with a
        // ClassCastException.
        dataClassesInterfaces = (DataClassesInterfaces) activity;
        PermissionStatusNotifier permissionStatusNotifier = dataClassesInterfaces.getPermissionStatusNotifier();
        // With no notifier, this fragment is never told about permission results, so selections
        // are not corrected after a permission prompt.
        if (permissionStatusNotifier != null) {
            permissionStatusNotifier.registerPermissionStatusListener(this);
        }
    }

    /**
     * Returns true when back was consumed by collapsing the details view; false lets the caller
     * handle back normally.
     */
    @Override
    public boolean onBack() {
        if (adapter != null && adapter.isDetailsDisplayed()) {
            hideDetails();
            return true;
        }

        return false;
    }

    @Override
    public Loader<DataClass[]> onCreateLoader(int id, Bundle args) {
        // Each start or restart of loader 0 builds a fresh DataClassesLoader from the injected
        // helpers.
        return new DataClassesLoader(getActivity(), nabContactsUtil, dataClassUtils, permissionManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_select_dataclasses, null);

        transitionsContainer = (ViewGroup) result.findViewById(R.id.transitions_container);
        list = (RecyclerView) result.findViewById(R.id.dataClass_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is built from the host's interfaces, then shared with the data model below
        // so both act on the same rows.
        adapter = selectDataClassesAdapterFactory.create(dataClassesInterfaces, inflater);

        list.setAdapter(adapter);

        // The cast that follows assumes the host supplies a DataClassesDataImpl; it also registers
        // this fragment as that object's loader.
        dataClassesData = dataClassesInterfaces.getDataClassesData();
        ((DataClassesDataImpl) dataClassesData).setAdapter(adapter, this);

        // Before login, the title and header container are hidden and the scanning view is never
        // shown; otherwise a new user whose scan is unfinished gets the scanning header.
        if (dataClassHelper.isShowDataClassBeforeLogin()) {
            result.findViewById(R.id.dataClass_title).setVisibility(View.GONE);
            result.findViewById(R.id.dataClass_header_container).setVisibility(View.GONE);
        } else if (dataClassesData.isNewUser() && !dataClassesData.isLocalContentScanFinished()) {
            showNewUsersScanningView();
        }

        // initLoader reuses an existing loader 0 across view recreation and redelivers its last
        // result; reloadDataClasses forces a new load instead.
        getLoaderManager().initLoader(0, null, this);

        return result;
    }

    @Override
    public void onDataClassSelectionUpdated(DataClass dc) {
        // Permission checks run only when a type becomes selected, never on deselection, and not
        // at all before login; types match case-sensitively.
        if (!dataClassHelper.isShowDataClassBeforeLogin()) {
            if ("contacts.sync".equals(dc.type) && dc.selected) {
                permissionManager.checkContactsPermission(getActivity());
            } else if ("messages.sync".equals(dc.type) && dc.selected) {
                permissionManager.checkMessagesPermission(getActivity());
            } else if ("calllogs.sync".equals(dc.type) && dc.selected) {
                permissionManager.checkCallLogsPermission(getActivity());
            } else if ("document.sync".equals(dc.type) && dc.selected) {
                permissionManager.checkAllFilesAccess(getActivity());
            }
        }
    }

    @Override
    public void onDataClassesDataUpdated() {
        deepLinkToAllFilesAccessPermission();
    }

    /**
     * Detaches the adapter and loader from the shared data so it stops pointing at this fragment's
     * adapter once the loader's data is gone.
     */
    @Override
    public void onLoaderReset(Loader<DataClass[]> loader) {
        ((DataClassesDataImpl) dataClassesData).setAdapter(null, null);
    }

    /**
     * Request codes 2, 4, 7 and 8 map to contacts, messages, call logs and documents; the row's
     * selection is reset to the permission actually granted, so a denial unticks it. For example,
     * code 8 with all-files access denied sets document.sync to unselected, rebinds that row and
     * reports the change.
     */
    @Override
    public void onPermissionResults(int requestCode) {
        DataClass dataClass = null;
        // Stays -1 for any other request code, so unknown codes change nothing.
        int dataClassPosition = -1;
        switch (requestCode) {
        case 2:
            dataClass = adapter.getDataClassByType("contacts.sync");
            dataClassPosition = adapter.getDataClassPosition("contacts.sync");
            // Each case checks for a missing entry before updating the lookup result.
            if (dataClass != null) {
                dataClass.selected = permissionManager
                        .hasPermissions(getActivity(), PermissionGroups.contactsAccountsPermissions);
            }
            break;
        case 4:
            dataClass = adapter.getDataClassByType("messages.sync");
            dataClassPosition = adapter.getDataClassPosition("messages.sync");
            if (dataClass != null) {
                dataClass.selected = permissionManager.hasPermissions(getActivity(), PermissionGroups.smsPermissions);
            }
            break;
        case 7:
            dataClass = adapter.getDataClassByType("calllogs.sync");
            dataClassPosition = adapter.getDataClassPosition("calllogs.sync");
            if (dataClass != null) {
                dataClass.selected = permissionManager.hasPermissions(getActivity(), PermissionGroups.callLogPermissions);
            }
            break;
        case 8:
            dataClass = adapter.getDataClassByType("document.sync");
            dataClassPosition = adapter.getDataClassPosition("document.sync");
            if (dataClass != null) {
                dataClass.selected = permissionManager.hasAllFilesAccess();
            }
            break;
        }
        if (dataClassPosition != -1) {
            adapter.notifyItemChanged(dataClassPosition);
            adapter.onDataClassSelectionChange(dataClass);
        }
    }

    @Override
    public void onStart() {
        superOnStart();

        // Updates from the shared data arrive only between onStart and onStop; the listener is
        // removed before super.onStop runs.
        dataClassesData.register(this);
    }

    @Override
    public void onStop() {
        dataClassesData.unregister(this);
        superOnStop();
    }

    @Override
    public void reloadDataClasses() {
        // Discards the current loader 0 and starts a new load, which ends in another
        // onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void removeHeader() {
        if (headerFragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(headerFragment);
            // commitAllowingStateLoss lets the removal go through even after the activity's state
            // was saved; headerFragment is cleared so a second call does nothing.
            fragmentTransaction.commitAllowingStateLoss();
            headerFragment = null;
        }
    }

    @Override
    public void showDetails() {
        // A positive quota counts as already known. Zero or less shows a loading dialog and
        // refreshes first, and the refresh callback dismisses the dialog and opens the details.
        if (dataClassesData.getStorageQuota() > 0) {
            displayDetails();
        } else {
            showProgressDialog(R.string.loading);
            dataClassesData.refreshStorageQuota(new Runnable() {
                @Override
                public void run() {
                    showDetailsAfterRefreshedStorageQuota();
                }
            });
        }
    }

    /**
     * Callback target for the quota refresh; the dialog is dismissed before the details expand.
     */
    void showDetailsAfterRefreshedStorageQuota() {
        dismissProgressDialog();
        displayDetails();
    }

    @Override
    public void showEstimatedCalculatedTimeDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            nabUiUtils.showAlertDialog(activity,
                                       DialogDetails.MessageType.INFORMATION,
                                       getString(R.string.dialog_backup_estimated_title),
                                       getString(R.string.dialog_backup_estimated_message, 16, 40),
                                       null,
                                       null,
                                       getString(R.string.ok),
                                       new DialogInterface.OnClickListener() {
                                           @Override public void onClick(DialogInterface dialog, int i) {
                                               dialog.dismiss();
                                           }
                                       });
        }
    }

    /**
     * The header is shown only when the data model has details enabled; otherwise this does
     * nothing.
     */
    void showHeader() {
        if (dataClassesData.isShowDetailsEnabled()) {
            adapter.showHeader(true);
        }
    }

    void showNewUsersScanCompletedView() {
        // Cleared first so a later onLoadFinished takes the plain showHeader branch instead of
        // animating again.
        showScanner = false;
        AutoTransition transition = new AutoTransition();
        if (dataClassesData.isShowDetailsEnabled()) {
            // With details enabled, the header appears only after the transition ends, so it is
            // not drawn while the container is still animating.
            transition.addListener(new Transition.TransitionListener() {
                @Override public void onTransitionEnd(Transition transition) {
                    showHeader();
                }

                @Override public void onTransitionStart(Transition transition) {
                }

                @Override public void onTransitionCancel(Transition transition) {
                }

                @Override public void onTransitionPause(Transition transition) {
                }

                @Override public void onTransitionResume(Transition transition) {
                }
            });
        }
        launchTransition(transition);
        // Removes the scanning fragment once the transition has been launched.
        removeHeader();
    }

    void showNewUsersScanningView() {
        showScanner = true;
        // A null transition makes TransitionManager use its default transition for the header
        // change below.
        TransitionManager.beginDelayedTransition(transitionsContainer, null);
        headerFragment = new SelectDataClassesScanningFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever is in the header container with the scanning fragment; headerFragment
        // keeps it so removeHeader can take it out later.
        fragmentTransaction.replace(R.id.dataClass_header_container, headerFragment, null);
        fragmentTransaction.commit();
    }

    protected void showProgressDialog(int resId) {
        FragmentActivity a = getActivity();
        if (a instanceof NabBaseActivity) {
            ((NabBaseActivity) a).showProgressDialog(((NabBaseActivity) a).getString(resId));
        }
    }

    /**
     * Only settings that supply a dialog fragment open anything; it is shown under the tag
     * "settings".
     */
    @Override
    public void showSettings(DataClassSetting dataClassSetting) {
        DialogFragment dialog = dataClassSetting.createFragment();
        if (dialog != null) {
            dialog.show(getFragmentManager(), "settings");
        }
    }

    @Override
    public void showSourcesSelectionSettings(String dataClassType) {
        // Types match case-insensitively here; any type other than photos or videos is ignored.
        if ("photos.sync".equalsIgnoreCase(dataClassType)) {
            startSourcesSelectionActivity("photosSources", getString(R.string.source_selection_photos_sources));
        } else if ("videos.sync".equalsIgnoreCase(dataClassType)) {
            startSourcesSelectionActivity("videosSources", getString(R.string.source_selection_videos_sources));
        }
    }

    /**
     * Thin wrappers that forward to the superclass lifecycle methods; onAttach, onStart and onStop
     * call these instead of super directly.
     */
    void superOnAttach(Context activity) {
        super.onAttach(activity);
    }

    void superOnStart() {
        super.onStart();
    }

    void superOnStop() {
        super.onStop();
    }

    /**
     * A result delivered while detached is dropped. The adapter's second argument is true when the
     * inherited config manager reports data-classes config disabled.
     */
    @Override
    public void onLoadFinished(Loader<DataClass[]> loader, DataClass[] dataClasses) {
        final Activity activity = getActivity();
        if (activity != null) {
            adapter.setDataClasses(dataClasses,!mApiConfigManager.isDataClassesConfigEnabled());
            boolean newUser = dataClassesData.isNewUser();
            // Counts are shown only for new users.
            adapter.showCount(newUser);
            // For a new user whose scan is done: if the scanner is still showing, switch to the
            // completed view with a transition; otherwise just show the header. For example, the
            // first finished load with showScanner true animates and clears the flag, and a later
            // reload goes straight to showHeader.
            if (newUser && dataClassesData.isLocalContentScanFinished()) {
                if (showScanner) {
                    launchNewUsersScanCompletedView(activity);
                } else {
                    showHeader();
                }
            }
        }
    }
}
