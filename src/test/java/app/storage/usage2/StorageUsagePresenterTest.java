/*
 * Tests StorageUsagePresenter.refresh with a real StorageUsageModelImpl over a fresh
 * ElvoTixDatabase and a fixed UsageProvider. A recording StorageUsageView copies what the
 * presenter passes into test fields. Idling the main looper lets work posted to the main thread
 * reach the view before the checks. With a private repository row the report reaches the view;
 * without it the error dialog is shown. The progress dialog is dismissed in both cases.
 */
package app.storage.usage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.elvotix.ElvoTixDatabase;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;
import com.minonia.mobilecomponents.android.privatefolder.storage.model.StorageUsageModelImpl;
import com.minonia.mobilecomponents.android.privatefolder.storage.model.UsageReport;
import concurrency.ContextPool;
import feature.Feature2;
import privatefolder.UsageProvider;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Private folder storage screen: the account's usage and the vault's private usage reach the screen, or the error dialog does. */
@RunWith(RobolectricTestRunner.class)
public class StorageUsagePresenterTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0, everything else null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * Report last shown; null until showUsageReport is called.
     */
    private UsageReport report;
    /**
     * Plan code last shown; -1 marks that showUsageReport was never called.
     */
    private int plan = -1;
    private boolean errorShown;
    private boolean progressDismissed;

    private final StorageUsageView view = new StorageUsageView() {
        // Records the report and plan code together, so both come from the same call.
        @Override public void showUsageReport(UsageReport usageReport, int i) { report = usageReport; plan = i; }
        @Override public void showStorageErrorDialog() { errorShown = true; }
        @Override public void dismissProgressDialog() { progressDismissed = true; }
    };

    private StorageUsagePresenter presenter(boolean privateFolderSynced) {
        Application context = RuntimeEnvironment.getApplication();
        // PreferenceManager2 gets null as its third argument; the database is created in the
        // Robolectric app's context.
        ElvoTixDatabase vault = new ElvoTixDatabase(context, new PreferenceManager2(logger, context, null), logger,
                new VaultDatabase.UpgradeHandler() { // a fresh database: no upgrade runs
                    @Override public void migrate(SQLiteDatabase db, int oldVersion, int newVersion) { }
                    @Override public boolean shouldDropOldData(int oldVersion, int newVersion) { return false; }
                });
        if (privateFolderSynced) {
            // The private folder's usage, 250, comes back as the report's private folder usage.
            vault.getWritableDatabase().execSQL("INSERT INTO repository (name, usage, syncVersion) VALUES ('private', 250, 0)");
        }
        Feature2 unlimitedPlan = new Feature2();
        unlimitedPlan.setTrial(true); // SignUpObject keeps the plan's "unlimited" flag here
        UsageProvider account = new UsageProvider() {
            // Per the checks below, 1000 becomes the plan size, 600 the total usage and 200 the
            // personal usage.
            @Override public Usage getUsage() { return new Usage(1000L, 600L, 200L); }
            @Override public Feature2 getAccountInfo() { return unlimitedPlan; }
            @Override public String getAccountId() { return "1000 B"; }
        };
        return new StorageUsagePresenter(view, new StorageUsageModelImpl(vault, account, new ContextPool()), account,
                new com.bridato.syncdrive.android.model.util.DateAndUrlConverter(context, logger, null));
    }

    @Test
    public void usageReachesTheScreenWithThePlan() {
        StorageUsagePresenter presenter = presenter(true);
        presenter.refresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(report);
        assertEquals(1000L, report.getPlanSize());
        assertEquals(600L, report.getTotalUsage());
        assertEquals(250L, report.getPrivateFolderUsage());
        assertEquals(200L, report.getPersonalUsage());
        // With the trial flag set on the account info, the presenter reports the PLAN_UNLIMITED
        // code.
        assertEquals(StorageUsagePresenter.PLAN_UNLIMITED, plan);
        assertTrue(progressDismissed);
        // The unlimited plan code counts as critical.
        assertTrue(presenter.isCritical(plan));
        // 250 of a 1000 plan is 25 percent.
        assertEquals(25, presenter.calculatePercent(report.getPrivateFolderUsage(), report.getPlanSize(), ""));
    }

    @Test
    public void emptyVaultShowsTheErrorDialog() {
        // No repository row is inserted, so there is no private folder usage.
        presenter(false).refresh();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(report);
        assertTrue(errorShown);
        assertTrue(progressDismissed);
    }
}
