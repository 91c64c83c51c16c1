/*
 * Base fragment that holds shared dependencies and fills them through Injector.inject when
 * attached. While attached, it keeps the host activity as a Stoppable. It also offers helpers to
 * build settings rows, post work to the UI thread and ask whether the tablet UI applies.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.bundle.BundleBuilder;
import collage.CollageUtil;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import injection.Injector;
import app.device.LocalFileDao;
import javax.inject.Provider;
import app.query2.QueryLogicHelper;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.Stoppable;
import com.bridato.syncdrive.android.ui.nab.model.SettingsRow;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;

public abstract class SyncBaseFragment extends Fragment
{
    public static final String WAIT_FOR_CONFIG = "wait_for_config";

    public Logger mLog;

    public Provider<BundleBuilder> mBundleHelperProvider;

    /**
     * Set in onAttach only when the activity implements Stoppable, and cleared in onDetach, so it
     * is null whenever the fragment is detached.
     */
    public Stoppable mActivityStateListener;

    public ConfigManager mApiConfigManager;

    public QueryLogicHelper mFragmentQueryLogicHelper;
    public AuthenticationStorage authenticationStorage;

    public BaseActivityUtils mBaseActivityUtils;

    public ApplicationLabelFormatter placeholderHelper;

    protected SettingsRow getSettingsRow(final int titleResId, final String url) {
        return new SettingsRow(titleResId, url);
    }

    Provider<CollageUtil> collageUtilProvider;

    Provider<ActivityResultHandler> storiesPlayerProvider;

    Provider<PhotoEditLauncher> imageEditorHelperProvider;

    Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;

    public LocalFileDao localFileDao;

    public Provider<FeatureManager> featureManagerProvider;

    Provider<SyncEngine> storiesManagerProvider;


    /**
     * Called from onAttach; an override here changes how every subclass gets its fields.
     */
    public void inject() {
      Injector.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Runs right after super.onAttach, before subclasses' onCreateView reads injected fields
      // such as preferencesHolder.
      inject();

      if (activity instanceof Stoppable) {
        mActivityStateListener = (Stoppable) activity;
      }

    }

    @Override
    public void onDetach() {
      super.onDetach();
      mActivityStateListener = null;
    }

    public void runOnUiThread(Runnable action) {
        // A null activity, as when the fragment is detached, drops the action without running it.
        final Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(action);
        }
    }

    public boolean showTabletUI() {
      // mBaseActivityUtils must have been injected before this is called.
      return mBaseActivityUtils.isTablet();
    }

}
