/*
 * Builds the About screen's list of entries and sends each tap to the page, activity or host
 * fragment it belongs to. onCreateView puts SettingsRow items in display order. Terms, privacy
 * policy and CCPA rows are added only when their URLs are configured and, for terms and privacy,
 * the row is not hidden or disabled; license and app-version rows are always added. Each row
 * carries a numeric id. onItemClick switches on that id: web rows and the version row hand a
 * Bundle to a host that implements FragmentNavigator, privacy goes through ActivityLauncher, and
 * license opens LicensesInfoActivity.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.ui.gui.activities.LicensesInfoActivity;
import com.bridato.syncdrive.android.ui.nab.adapters.SettingsAdapter;
import com.bridato.syncdrive.android.ui.nab.model.SettingsRow;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import androidx.fragment.app.FragmentActivity;
import app.backup.di.LogBundles;
import app.di.placeholder.Placeholder;

public class AboutFragment extends SyncBaseFragment implements AdapterView.OnItemClickListener {
    
    /**
     * Created in onCreateView and read back in onItemClick, so clicks depend on onCreateView
     * having built the list first.
     */
    public SettingsAdapter settingsAdapter;

    @Inject
    ActivityLauncher activityLauncher;

    @Inject
    Placeholder licenseHelper;
    
    /**
     * The host activity swaps in the page fragment from this bundle; a host that is not a
     * FragmentNavigator ignores it.
     */
    private void showWebPage(int id, String title, String url) {
        // The 'index' key carries the calling row's id: 101 for terms or 105 for CCPA.
        Bundle bundle = LogBundles.logAndCreateBundle(mLog, "AboutFragment", "AboutFragment name ::%s & url :: %s", new Object[]{title, url});
        bundle.putString("web_view_url", url);
        bundle.putString("name", title);
        bundle.putInt("index", id);
        final FragmentActivity activity = getActivity();
        if (activity instanceof FragmentNavigator) {
            ((FragmentNavigator) activity).replaceFragment(bundle);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built and
        // settingsAdapter stays unset.
        if (container == null) {
            return null;
        }
        
        ArrayList<SettingsRow> rows = new ArrayList<SettingsRow>();
        // Terms needs both a non-empty URL and the hidden flag off; TextUtils.isEmpty treats null
        // and an empty string alike.
        if (!TextUtils.isEmpty(mApiConfigManager.getTermsUrl()) && !mApiConfigManager.isTermsOfServiceHidden()) {
            rows.add(getSettingsRow(101, getString(R.string.terms_of_service)));
        }
        
        
        if (featureManagerProvider.get().isPrivacyPolicyEnabled() && !TextUtils.isEmpty(mApiConfigManager.getPrivacyPolicyUrl2())) {
            rows.add(getSettingsRow(102, getString(R.string.privacy_policy)));
        }
        // CCPA has no feature switch, only the URL check.
        if(!TextUtils.isEmpty(mApiConfigManager.getCcpaUrl2())){
        	rows.add(getSettingsRow(105, getString(R.string.ccpa_url)));
        }
        
        // License and version are always present, so the list holds two to five rows. For example,
        // with only a terms URL configured it holds ids 101, 103 and 104.
        rows.add(getSettingsRow(103, getString(R.string.license)));
        rows.add(getSettingsRow(104, getString(R.string.app_version)));

        View v;
        if (1 == rows.size()) {
            final SettingsRow firstRow = rows.get(0);
            ((BaseActivity) getActivity()).setActionBarTitle(firstRow.title);
            v = inflater.inflate(R.layout.app_version, null);
        } else {
            SettingsRow[] r = new SettingsRow[rows.size()];
            rows.toArray(r);

            settingsAdapter = new SettingsAdapter(getActivity(), R.layout.setting_item, r, null, null, mLog);

            v = inflater.inflate(R.layout.about, null);

            // The about layout must contain a ListView with the platform list id.
            ListView list = (ListView) v.findViewById(android.R.id.list);
            list.setOnItemClickListener(this);
            list.setAdapter(settingsAdapter);
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, decides the action, because optional rows shift the
        // positions.
        SettingsRow row = settingsAdapter.getItem(position);
        switch (row._id) {
        case 101:
            showWebPage(101, row.title, mApiConfigManager.getTermsUrl());
            break;
        case 102:
            activityLauncher.launchPrivacyPolicy(getContext(), false);
            break;
        case 103: {
            final FragmentActivity activity = getActivity();
            // Throws NullPointerException if licenseHelper was not injected; it is not otherwise
            // used here.
            Objects.requireNonNull(licenseHelper);
            startActivity(new Intent(activity, LicensesInfoActivity.class));
            break;
            }
        // Unlike the web rows built by showWebPage, the version row's bundle holds only a name and
        // no URL.
        case 104: {
            String name = row.title;
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            final FragmentActivity activity = getActivity();
            if (activity instanceof FragmentNavigator) {
                ((FragmentNavigator) activity).replaceFragment(bundle);
            }
            break;
            }
        case 105:
            showWebPage(105, row.title, mApiConfigManager.getCcpaUrl2());
            break;
        }
        // Runs after every click, including ids that match no case.
        settingsAdapter.notifyDataSetChanged();
    }
}
