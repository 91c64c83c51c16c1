/*
 * Shows a tools list of restore, content file search and space saver, plus a second merge list
 * when feature and account conditions allow. onCreateView filters the tool items by feature flags,
 * chooses an adapter mode, and registers this fragment as the DownloadDescriptionItemHolder
 * listener, which onDestroyView clears. The holder's onStopped and onCompleted callbacks hide the
 * processing text, and onResume shows it again while a restore is running. Each list item id
 * carries its tool constant, so onItemClick switches on the id rather than the position. onResume
 * and onPause also show and dismiss a progress dialog while NabUiUtils reports a VZT login from
 * tools.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import feature.AppFeature;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.seltevex.SelteVex;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;
import app.config4.ConfigManager;
import app.feature2.DialogFeature;
import app.font.FontLoader;
import app.di.settings.DradaVoLauncher;
import app.transfer.DownloadQueue;
import app.warning.LargeFileWarningIntentFactory;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends SyncBaseFragment implements AdapterView.OnItemClickListener, DownloadDescriptionItemHolder.Listener {
    public static final String TAG = ToolsFragment.class.getSimpleName();

    /**
     * These ids pair index by index with the media_tools array in onCreateView, so that array must
     * list its entries in this order and hold at most three.
     */
    private static final int ITEM_RESTORE = 0;
    private static final int ITEM_CONTENT_FILES_SEARCH = 1;
    private static final int ITEM_SPACE_SAVER= 2;

    protected ConfigManager configManager;

    protected DialogFactory dialogFactory;

    SignatureVerifier signatureVerifier;

    DownloadDescriptionItemHolder transportManager;

    DownloadQueue activeDownloadMonitor;

    LargeFileWarningIntentFactory largeFileWarningIntentFactory;

    ActivityLauncher activityLauncher;

    NabUiUtils nabUiUtils;

    NabUtil nabUtil;

    AuthenticationStorage authenticationStorage;

    LayoutInflater layoutInflater;

    FontLoader fontLoader;

    AccountPropertiesManager accountPropertiesManager;

    AppFeature appFeature;

    DialogFeature dialogFeature;

    DradaVoLauncher dradaVoLauncher;

    SelteVex selteVex;

    ApplicationLabelFormatter placeholderHelper;

    /**
     * Set in onCreateView; onStopped, onCompleted and onResume dereference it, so they rely on the
     * view having been created.
     */
    private TextView processingTextView;
    Typeface robotoRegularTypeface;
    /**
     * Filtered (label, tool id) pairs built in onCreateView; mode 1 of ToolsAdapter reads both
     * parts by position.
     */
    private List<androidx.core.util.Pair<String, Long>> toolItems;
    private Dialog progressDialog;
    /**
     * Boxed flag refreshed from NabUiUtils in onResume and read in onPause to decide whether to
     * dismiss the progress dialog.
     */
    private Boolean vztLoginFromTools;

	@Override
	public void onStopped() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null) {
						processingTextView.setVisibility(View.GONE);
					}
				}
			});

		}
	}

	@Override
	public void onCompleted() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (getActivity() != null) {
						processingTextView.setVisibility(View.GONE);
					}
				}
			});

		}
	}

    /**
     * Adapter with three modes. Mode 1 reads the filtered toolItems, mode 2 reads merge_tools or
     * vzt_merge_tools depending on the authorization type, and mode 3 reads govt_acc_tools. The
     * caller supplies count, which must match the size of that source.
     */
    protected class ToolsAdapter extends BaseAdapter {

        int mode;
        int count;

        public ToolsAdapter(int mode, int count) {
            super();
            this.mode = mode;
            this.count = count;
        }

        @Override
        public int getCount() {

            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // In mode 1 the id is the tool constant, not the position: with search filtered out,
            // position 1 returns id 2 (space saver). The other modes return the position.
            if (mode == 1) {
                return toolItems.get(position).second;
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ToolViewHolder holder = new ToolViewHolder();
                convertView = layoutInflater.inflate(R.layout.tools_fragment_tiem, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.list_text_id);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.tools_item_sub_title);
                holder.titleView.setTypeface(robotoRegularTypeface);
                convertView.setTag(holder);
                switch (mode) {
                    case 1:
                        // Position 0 in mode 1 is always restore, because restore is never
                        // filtered out. When the login status is true that row is greyed. The
                        // sub-title appears only on the space saver row.
                        if (authenticationStorage.getLoginStatus() && position == 0) {
                            holder.titleView.setTextColor(getResources().getColor(R.color.norvinia_default_font_disabled));
                        }
                        else if (ITEM_SPACE_SAVER == getItemId(position)) {
                            holder.subTitleView.setVisibility(View.VISIBLE);
                            holder.subTitleView.setText(R.string.space_saver_setting_sub_title);
                        }
                        holder.titleView.setText(toolItems.get(position).first);
                        break;

                    case 2:
                        // Mode 2 chooses the array by authorization type at bind time, using the
                        // same test onCreateView applied when sizing the adapter.
                        if (!nabUtil.isAuthorizationTypeVZT()) {
                            holder.titleView.setText(getResources()
                                    .getStringArray(R.array.merge_tools)[position]);
                        } else {
                            holder.titleView.setText(getResources()
                                    .getStringArray(R.array.vzt_merge_tools)[position]);
                        }
                        break;

                    case 3:
                        holder.titleView.setText(getResources().getStringArray(
                                R.array.govt_acc_tools)[position]);
                        break;

                    default:
                        break;
                }

            }

            return convertView;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        final String[] tools = getResources().getStringArray(R.array.media_tools);
        final int[] toolIds = new int[] { ITEM_RESTORE, ITEM_CONTENT_FILES_SEARCH ,ITEM_SPACE_SAVER};
        final List<androidx.core.util.Pair<String, Long>> toolItems = new ArrayList<>();
        // Restore is always kept, search needs "selteVexEnabled" and space saver needs "dradaVo".
        // Example: with only dradaVo enabled, the list becomes [(tools[0], 0), (tools[2], 2)].
        for (int i = 0; i < tools.length; i++){
            // Do not add ITEM_CONTENT_FILES_SEARCH to list if content cleanup is disabled in feature
            if ((toolIds[i] != ITEM_CONTENT_FILES_SEARCH || featureManagerProvider.get().isFeatureEnabled("selteVexEnabled")) &&
                    //Do not add ITEM_SPACE_SAVER to list if space saver is disabled in feature
                    (toolIds[i] != ITEM_SPACE_SAVER || featureManagerProvider.get().isFeatureEnabled("dradaVo"))) {
                final androidx.core.util.Pair<String, Long> item = new androidx.core.util.Pair<>(tools[i], (long) toolIds[i]);
                toolItems.add(item);
            }
        }
        // Assigned to the field only after filtering, so adapter positions refer to the filtered
        // list.
        this.toolItems = toolItems;

        // Registered on every view creation, and onDestroyView sets the listener back to null.
        transportManager.setListener(this);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.tools, null);
        ListView toolsLists = (ListView) view.findViewById(R.id.tools_listview);
        processingTextView = (TextView) view.findViewById(R.id.tools_processing_textview);
        processingTextView.setText(placeholderHelper.getFormattedString(R.string.restore_tools_processing_message));
        
        // A government account swaps the filtered list for govt_acc_tools in mode 3, whose ids are
        // positions. onItemClick therefore treats position 0 as restore, 1 as search and 2 as
        // space saver.
        if (configManager.isDvGovtAccountActive()) {
        	toolsLists.setAdapter(new ToolsAdapter(3, getResources().getStringArray(R.array.govt_acc_tools).length));
        } else {        
            toolsLists.setAdapter(new ToolsAdapter(1, toolItems.size()));
        }

        toolsLists.setOnItemClickListener(this);

        // Rows read this field when they are inflated, so it has to be set before the lists first
        // create their rows.
        robotoRegularTypeface = fontLoader.loadTypeface("RobotoRegular.ttf");

        if (featureManagerProvider.get().isFeatureEnabled("vobs")) {
            // The merge list appears only when "vobs" is enabled, the server status code is not
            // 103, the login status is false, and the user is either not OTT or the dialog feature
            // is available.
            if (103 != accountPropertiesManager.getServerStatusCode() && !authenticationStorage.getLoginStatus()) {
                if(!(UserType.isOTTUser(nabUtil)) || dialogFeature.isAvailable()) {
                    LinearLayout mergeToolsLayout = (LinearLayout) view.findViewById(R.id.merge_tools_layout);
                    mergeToolsLayout.setVisibility(View.VISIBLE);

                    ListView mergeToolsLists = (ListView) view
                            .findViewById(R.id.merge_listview);
                    if (!nabUtil.isAuthorizationTypeVZT())
                        mergeToolsLists.setAdapter(new ToolsAdapter(2, getResources()
                                .getStringArray(R.array.merge_tools).length));
                    else
                        mergeToolsLists.setAdapter(new ToolsAdapter(2,
                                getResources().getStringArray(R.array.vzt_merge_tools).length));
                    mergeToolsLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!nabUtil.isAuthorizationTypeVZT()) {
                                // On the non-VZT path, position 0 launches the Wi-Fi login unless
                                // the status code is 102; in that case it shows an information
                                // dialog whose OK button only dismisses it.
                                boolean legacyNotLoggIn = (102 != accountPropertiesManager.getServerStatusCode());
                                switch (position) {
                                    case 0:
                                        if (legacyNotLoggIn) {
                                            activityLauncher.launchWifiLogin(getActivity(), 1);
                                        } else {
                                            final String title = getString(R.string.merge_in_progress_header);
                                            final String message = getString(R.string.merge_in_progress_message);
                                            nabUiUtils.showAlertDialog(getActivity(), DialogDetails.MessageType.INFORMATION, title, message, null, null, getString(R.string.ok),
                                                    new DismissDialogClickListener(ToolsFragment.this));
                                        }
                                        break;
                                    case 1:
                                        appFeature.launch(getActivity(), -1);
                                        break;
                                    default:
                                        mLog.i(TAG, " adapter view selected %d", position);
                                        break;
                                }
                            } else {
                                // With VZT authorization, every position launches the app feature
                                // with -1.
                                appFeature.launch(getActivity(), -1);
                            }
                        }
                    });
                }
            }
        }

        TextView mergeDescriptionTextView = (TextView) view.findViewById(R.id.tools_merge_textview);
        mergeDescriptionTextView.setTypeface(robotoRegularTypeface);
        return view;
    }

    @Override
    public void onDestroyView() {
        transportManager.setListener(null);

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The id, not the position, selects the tool; see getItemId in ToolsAdapter for how ids
        // are assigned per mode.
        final int toolId = (int) id;
        switch (toolId) {
            case ITEM_RESTORE:
                boolean canRestore = true;

                // A running restore is checked before an active download, and each shows its own
                // warning screen and blocks the restore. NO_HISTORY keeps the warning off the back
                // stack, and CLEAR_TOP finishes any activities above an existing instance.
                if (transportManager.isRestoreInProgress()) {
                    Activity activity = getActivity();

                    if (activity != null) {
                        Intent intent = largeFileWarningIntentFactory.getWarningIntent(activity, "cant_restore_restore_in_progress");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        activity.startActivity(intent);
                    }
                    // canRestore is cleared even when the activity is null, so a detached fragment
                    // shows no warning and starts nothing.
                    canRestore = false;
                } else if (activeDownloadMonitor.isActive()) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = largeFileWarningIntentFactory.getWarningIntent(activity, "cant_restore_download_in_progress");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    canRestore = false;
                }

                if (canRestore) {
                    Intent restoreActivity = new Intent(getActivity(), RestoreActivity.class);
                    // The signature from SignatureVerifier is handed to RestoreActivity as the
                    // "cert_bytes" extra.
                    restoreActivity.putExtra("cert_bytes", signatureVerifier.getSignature());
                    startActivity(restoreActivity);
                }
                break;
            case ITEM_CONTENT_FILES_SEARCH:
                FragmentActivity activity = getActivity();
                if(activity != null) {
                    selteVex.launch(activity);
                }
                break;
            case ITEM_SPACE_SAVER:
                FragmentActivity dradaVoActivity = getActivity();
                if(dradaVoActivity != null){
                    dradaVoLauncher.launch(dradaVoActivity);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on onResume having run first, because onResume sets vztLoginFromTools and, when
        // it is true, creates progressDialog.
        if (vztLoginFromTools) {
            nabUiUtils.setVztLoginFromTools(false);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-shows the processing text on every return while a restore is still in progress.
        if (transportManager.isRestoreInProgress()) {
            processingTextView.setVisibility(View.VISIBLE);
        }
        // The flag is read again on each resume; while it is true, a cancelable progress dialog
        // stays up until onPause clears the flag in NabUiUtils and dismisses the dialog.
        vztLoginFromTools = nabUiUtils.isVztLoginFromTools();
        if (vztLoginFromTools) {
            progressDialog = dialogFactory.createCancelableProgressDialog(getActivity(), true, null, null);
            progressDialog.show();
        }
    }

    public static class ToolViewHolder {
        TextView titleView;
        TextView subTitleView;
    }
}
