/*
 * Shows a developer screen where the user picks a backend environment from a radio list and then
 * switches to it. onCreate injects the collaborators, loads the environment names and the current
 * choice from EnvironmentSettings, and builds one radio button per name. Each button's view id is
 * its list index, so a checked id maps straight back to a name. Done saves the radio selection,
 * while Back and the action bar's home button keep the environment that was already current. All
 * three go through saveAndExit, which applies the choice and finishes with RESULT_OK.
 */
package com.minonia.android.devoptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.cache.CacheManager;
import com.minonia.android.session.manager.SessionManager;
import com.minonia.android.session.manager.SessionManagerImpl;
import com.minonia.android.environment.EnvironmentSettings;
import com.minonia.syncdrive.btcloud.R;
import client.integration.dependency.injection.ChangeTextInjector;

import java.util.ArrayList;
import java.util.List;

public class DeveloperOptionsActivity extends AppCompatActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These four collaborators are never assigned in this class; ChangeTextInjector.inject fills
     * them, so it must run before loadEnvironments or saveAndExit use them.
     */
    ApiConfigManager configuration;

    CacheManager cacheManager;

    EnvironmentSettings environmentSettings;

    NabUtil nabUtil;

    private String selectedEnvironment = "";

    private List<String> environments = new ArrayList<>();

    /**
     * Calls super.onCreate before injecting, so onCreate reaches the framework only through this
     * method.
     */
    void inject(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        ChangeTextInjector.inject(this);
    }

    List<String> getEnvironments() {
        return environments;
    }

    String getSelectedEnvironment() {
        return selectedEnvironment;
    }

    void loadEnvironments() {
        environmentSettings.load();
        setEnvironments(environmentSettings.getEnvironmentNames());
        setSelectedEnvironment(environmentSettings.getCurrentEnvironment());
    }

    void setEnvironments(List<String> pEnvironments) {
        this.environments = pEnvironments;
    }

    void initView() {
        RadioGroup group = (RadioGroup) findViewById(R.id.env_radio_buttonGroup);
        for (int i = 0; i < getEnvironments().size(); i++) {
            RadioButton radio = new RadioButton(this);
            // The id equals the index in environments, which onCheckedChanged relies on; e.g. with
            // names [a, b, c], checking id 1 selects b.
            radio.setId(i);
            radio.setText(getEnvironments().get(i));
            radio.setTextSize(14.0F);
            radio.setChecked(true);
            group.addView(radio);
        }
        // If the current environment is missing from the list, indexOf gives -1 and
        // RadioGroup.check(-1) clears the selection. The listener is attached only afterwards, so
        // this initial check leaves selectedEnvironment unchanged.
        group.check(getEnvironments().indexOf(getSelectedEnvironment()));
        group.setOnCheckedChangeListener(this);

        Button buttonDone = (Button) findViewById(R.id.dev_options_done_button);
        buttonDone.setOnClickListener(this);
    }

    void saveAndExit(final String pEnvironment) {

        // The environment is switched first, then the configuration is reloaded and the cache
        // cleared. Only after that are the two connection URLs read and copied into the session
        // manager under the same keys.
        environmentSettings.setCurrentEnvironment(pEnvironment);
        configuration.reload();
        cacheManager.clear();
        SessionManager sessionManager = nabUtil.getSessionManagerInstance(this);
        String wsgConnectionUrl = environmentSettings.getValue("wsg_connection_url");
        ((SessionManagerImpl) sessionManager).putValue("wsg_connection_url", wsgConnectionUrl);

        SessionManager sessionManagerInstance = nabUtil.getSessionManagerInstance(this);
        String smConnectionUrl = environmentSettings.getValue("sm_connection_url");

        ((SessionManagerImpl) sessionManagerInstance).putValue("sm_connection_url", smConnectionUrl);
        // RESULT_OK is set on every exit, including Back and home, which keep the previous
        // environment.
        setResult(Activity.RESULT_OK);
        finish();
    }

    void setSelectedEnvironment(String pSelectedEnvironment) {
        this.selectedEnvironment = pSelectedEnvironment;
    }

    @Override
    public void onBackPressed() {
        saveAndExit(environmentSettings.getCurrentEnvironment());
    }

    @Override
    public void onCheckedChanged(RadioGroup pGroup, int pSelectedButtonId) {
        setSelectedEnvironment(getEnvironments().get(pSelectedButtonId));
    }

    @Override
    public void onClick(View pView) {
        saveAndExit(getSelectedEnvironment());
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        inject(pSavedInstanceState);
        setContentView(R.layout.developer_options_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // This second setDisplayOptions call replaces the first, so the bar ends with custom
            // view, home-as-up and home all shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setCustomView(R.layout.action_bar_custom_layout);
            // The cast requires the root of action_bar_custom_layout to be a TextView.
            TextView titleTextView = (TextView)actionBar.getCustomView();
            titleTextView.setText(getString(R.string.developer_options_text));
        }

        loadEnvironments();
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        int selectedItemId = pItem.getItemId();
        if (android.R.id.home == selectedItemId) {
            // Home acts like Back: the stored environment is kept and any unsaved radio selection
            // is dropped; the method still returns false.
            saveAndExit(environmentSettings.getCurrentEnvironment());
        }
        return false;
    }
}
