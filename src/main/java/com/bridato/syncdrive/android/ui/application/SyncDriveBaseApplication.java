/*
 * Abstract application base that sets up injection on creation and adds its own steps to the
 * startup hooks inherited from BaseInjectingActivity. onCreate first lets the subclass build
 * lifecycleHandler through initComponents, registers it with NorviNiaComponents, injects this
 * object, marks the state RUNNING and only then runs the superclass onCreate. The overridden hooks
 * read fields filled by injection: the worker factory, the migration helper, the configuration and
 * layout helpers and the print-service pair.
 */
package com.bridato.syncdrive.android.ui.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Configuration;

import app.config4.ConfigManager;
import app.config4.UserAgent;
import norvinia.NorviNiaComponents;
import app.shared.contracts.CallbackListener;
import editor.CreatorListener;
import app.editor.ParcelableModel;
import image.editor.EditorData;
import app.ui.injection.BaseInjectingActivity;
import app.ui.injection.ViewInjector;
import app.stories.migration.MigrationHelper;
import broadcast.LocalBroadcastManager;
import workmanager.BackgroundWorkerFactory;

import com.bridato.syncdrive.android.model.configuration.ApplicationState;
import com.minonia.syncdrive.btcloud.R;

public abstract class SyncDriveBaseApplication extends BaseInjectingActivity implements CreatorListener, Configuration.Provider {

    private static final String LOG_TAG = "application.AbstractWlSyncDrive";

    protected ConfigManager configurationHelper;
    protected UserAgent layoutHelper;
    LocalBroadcastManager printJobProvider;
    CallbackListener printServiceHelper;
    BackgroundWorkerFactory workerFactory;
    /**
     * Migration Process Handler
     */
    MigrationHelper migrationHelper;
    /**
     * Must be set by the subclass in initComponents, because onCreate uses it right after that
     * call; if it were left null, onCreate would throw.
     */
    protected ApplicationLifecycleHandler lifecycleHandler;

    protected abstract void initComponents();

    /**
     * Forwards the event unchanged, so it works only after onCreate has set lifecycleHandler.
     */
    public void dispatchEvent(EditorData editorData) {
        lifecycleHandler.dispatchEvent(editorData);
    }

    /**
     * WorkManager asks this provider for its configuration; the result carries the injected
     * workerFactory, so WorkManager must not be started before injection.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.setWorkerFactory(workerFactory);
        return builder.build();
    }

    /**
     * The superclass repairs persisted state first and the migration runs afterwards, so the
     * migration sees the repaired state.
     */
    @Override
    protected void fixPersistedState() {
        logger.debug(LOG_TAG, "fixPersistedState -- now calling super");
        super.fixPersistedState();
        logger.debug(LOG_TAG, "fixPersistedState -- mPreferenceManager.readUserLoginStatus() : %s  ", userSession.isUserLoggedIn());
        logger.debug(LOG_TAG, "migrationHelper - calling doMigrateIfNeeded");
        migrationHelper.doMigrationIfNeeded2();
    }

    /**
     * Provisioned when either nabUtil reports it or the legacy preference flag is set; a missing
     * flag reads as false. Example: nabUtil false and flag true gives true, and both false gives
     * false.
     */
    @Override
    protected boolean isProvisioned() {
        logger.debug(LOG_TAG, "isStateProvisioned");
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.legacy_preference_name), Context.MODE_PRIVATE);
        boolean isProvisioned = sharedPreferences.getBoolean("dataclass_settings_actioned", false);
        logger.debug(LOG_TAG, "isDataclassProvisioned %b ", isProvisioned);
        return nabUtil.isStateProvisioned() || isProvisioned;
    }

    @Override
    protected void runStartupChecks() {
        super.runStartupChecks();

        // The flag is fetched through the provider on every call; when it is on, the broadcast
        // manager from printJobProvider is passed to printServiceHelper.onResult, otherwise
        // nothing happens.
        if (featureFlagsProvider.get().isFeatureEnabled("printService")) {
            CallbackListener printServiceCallbackListener = printServiceHelper;
            LocalBroadcastManager printJobProvider = this.printJobProvider;
            printServiceCallbackListener.onResult(printJobProvider.getBroadcastManager());
        }

    }

    @Override
    protected void setDeviceTabletType() {
        // Tablet mode comes from the tablet_ui boolean resource; configurationHelper is updated
        // before layoutHelper reads it, so the two lines cannot be swapped.
        configurationHelper.setTablet(getResources().getBoolean(R.bool.tablet_ui));
        this.layoutHelper.setDeviceType(this.configurationHelper);
    }

    @Override
    protected ViewInjector getViewInjector() {
        return lifecycleHandler;
    }

    /**
     * Order matters: lifecycleHandler must exist before it is registered and used to inject, and
     * configurationHelper is read right after inject(this), so injection must have set it by then.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate() {
        initComponents();
        NorviNiaComponents.setInjector(lifecycleHandler);
        lifecycleHandler.inject(this);
        configurationHelper.setAppState(ApplicationState.RUNNING);
        super.onCreate();
        // Sets a static field, so this application becomes the listener for every
        // ParcelableModel.Creator, and only after super.onCreate has finished.
        ParcelableModel.Creator.creatorListener = this;
    }

}
