/*
 * Connects the picture picker to the print folder. openScreen launches the picker grid titled with
 * the print folder string. shareItems keeps only the DescriptionItem entries of the picker's
 * selection and passes them to SelveTroHelper.confirm, which shows a progress dialog while the
 * vault syncs. On the UI thread, confirm returns a copy of the items, or an empty list when the
 * sync did not complete. A non-empty list goes to a SelveTroFileAction. That action's listener
 * records the add, returns RESULT_OK and closes the picker activity.
 */
package app.dashboard;

import android.app.Activity;

import app.album.action.RetrieveDetailsFactory;
import app.album.action.SelveTroFileAction;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import app.callback5.NoOpTaskCallback;
import app.config4.ConfigManager;
import app.request3.RequestBuilder;
import app.shared.contracts.Navigator;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;
import description3.DescriptionLoader;
import intents.IntentFactory;
import transfer.BundleTask;
import transfer.BundleTaskListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * The print folder's gallery picker: opens the picture picker from the empty print folder screen,
 * and adds the pictures picked there to the print folder once the vault is synced (the same
 * print folder action the search results use), then closes the picker.
 */
public class SelveTroGalleryPicker implements Navigator {
    private static final String TAG = "SelveTroGalleryPicker";

    private final Logger logger;
    private final IntentFactory intentFactory;
    private final Provider<BundleBuilder> bundleBuilderProvider;
    private final RetrieveDetailsFactory retrieveDetailsFactory;
    private final AuthSession authSession;
    private final DateAndUrlConverter converter;
    private final RequestBuilder requestBuilder;
    private final ConfigManager configManager;
    private final DialogFactory dialogFactory;
    private final SelveTroHelper selveTroHelper;

    public SelveTroGalleryPicker(Logger logger, IntentFactory intentFactory, Provider<BundleBuilder> bundleBuilderProvider,
            DescriptionLoader descriptionLoader, RetrieveDetailsFactory retrieveDetailsFactory, AuthSession authSession,
            DateAndUrlConverter converter, RequestBuilder requestBuilder, ConfigManager configManager,
            AnalyticsTracker analytics, DialogFactory dialogFactory, SelveTroHelper selveTroHelper) {
        this.logger = logger;
        this.intentFactory = intentFactory;
        this.bundleBuilderProvider = bundleBuilderProvider;
        this.retrieveDetailsFactory = retrieveDetailsFactory;
        this.authSession = authSession;
        this.converter = converter;
        this.requestBuilder = requestBuilder;
        this.configManager = configManager;
        this.dialogFactory = dialogFactory;
        this.selveTroHelper = selveTroHelper;
    }

    @Override
    public void openScreen(Activity context) {
        // The title is read from resources on each call, so it follows the activity's current
        // locale.
        PickerGridActivity.startSelveTroPicker(intentFactory, context, context.getString(R.string.print_folder_title));
    }

    @Override
    public void shareItems(List<?> items, final Activity context) {
        // Entries of any other type are dropped without a log line. For example, a selection of
        // three objects with one non-DescriptionItem gives two picked items, and the log reports
        // 2.
        final List<DescriptionItem> picked = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DescriptionItem) {
                picked.add((DescriptionItem) item);
            }
        }
        logger.d(TAG, "adding %d picked items to the print folder", picked.size());
        // The helper calls onSuccess even when the sync fails, and always on the UI thread, so the
        // code below can touch the activity directly.
        selveTroHelper.confirm(context, picked, dialogFactory, new NoOpTaskCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // An empty list: the vault sync failed and the helper showed its warning.
                final List<DescriptionItem> synced = (List<DescriptionItem>) result;
                // An empty list also comes back when nothing was picked and the sync succeeded,
                // because the helper copies the empty input. Both cases stop here and leave the
                // picker open.
                if (synced.isEmpty()) {
                    return;
                }
                SelveTroFileAction action = retrieveDetailsFactory.create(context, synced, true, authSession,
                        converter, requestBuilder, configManager);
                // Only isDone does any work: accepts always answers false and onTaskUpdated
                // ignores progress.
                action.perform(bundleBuilderProvider.get().createDismissBundle(false), new BundleTaskListener() {
                    @Override
                    public boolean accepts(BundleTask task) {
                        return false;
                    }

                    @Override
                    public void onTaskUpdated(BundleTask task, int updateStatus) {
                    }

                    @Override
                    public boolean isDone(BundleTask task) {
                        // setResult has to come before finish for RESULT_OK to reach the calling
                        // screen. The analytics count is the size of the synced list, not the size
                        // of the raw selection.
                        selveTroHelper.trackAction(true, synced.size());
                        context.setResult(Activity.RESULT_OK);
                        context.finish();
                        return true;
                    }
                });
            }
        });
    }
}
