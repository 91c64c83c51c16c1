/*
 * Robolectric tests for DefaultSmsChecker, which after a restore starts
 * RestoreSetDefaultSmsAppQuestionActivity while the app holds the SMS role. The intent names the
 * package to hand the role back to. setUp makes ROLE_SMS available and held in the shadow
 * RoleManager. checker() builds a fresh checker whose DebugConfig reads a temp properties file
 * forcing the need for the role, and whose preferences proxy returns storedPreviousApp.
 * installSmsApp gives a package the shape Android expects of an SMS app. Each test arranges
 * packages and the stored value, runs the checker, then pops the started intent from the shadow
 * application.
 */
package app.restore3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.provider.Telephony;

import app.config.PreferenceStore;
import app.config4.DebugConfig;
import app.di.placeholder.Marker;
import app.lazy.StateHolder;
import app.sync4.DefaultSmsAppUtils;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreSetDefaultSmsAppQuestionActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Messages restore: while the app holds the SMS role it had to take, it asks the user to hand the role back to
 * the previous SMS app (the stored one while installed, else the first other SMS app on the device).
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultSmsCheckerTest {

    /**
     * Logger stub built as a dynamic proxy: int-returning calls get 0, everything else null.
     */
    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private Application context;
    /**
     * Value the preferences proxy returns for previousDefaultSmsApp; null means nothing stored.
     * The proxy reads the field at each call, so the value current at that moment counts.
     */
    private String storedPreviousApp;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The role has to be both available and held; a later test removes only the held part.
        shadowOf(context.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        // Held role in the shadow RoleManager: the app starts each test as the SMS app.
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
    }

    /** The checker as the restore runs it: debug settings on the device force the need for the SMS role. */
    private DefaultSmsChecker checker() throws Exception {
        // Temp file that stands in for the device's debug settings, removed when the JVM exits.
        File debugFile = File.createTempFile("debug", ".properties");
        debugFile.deleteOnExit();
        try (Writer writer = new FileWriter(debugFile)) {
            // The one property DebugConfig reads here; true forces the checker to treat the app as
            // needing the SMS role.
            writer.write("force.need.to.be.default.sms.app=true\n");
        }
        // Storage locator reporting external storage as removed and no phone storage root.
        StorageLocator noCard = new StorageLocator((HandsetStorageHandler) null) {
            @Override public String getExternalStorageState(HandsetStorageHandler.DetectionReason reason) { return "removed"; }
            @Override public File getPhoneStorageRoot(HandsetStorageHandler.DetectionReason reason) { return null; }
        };
        // DebugConfig opens the temp file's path through FileInputStream::new and fills a
        // container from Properties::new.
        DebugConfig debugConfig = new DebugConfig(logger, context, new Marker(), FileInputStream::new,
                debugFile.getAbsolutePath(), noCard, new ToastHelper(context), new StateHolder(), Properties::new);
        // Only getString2 with key previousDefaultSmsApp is answered with storedPreviousApp; the
        // name test comes first, so args is not read for other methods. Other boolean methods
        // return false and the rest null.
        PreferenceStore preferences = (PreferenceStore) Proxy.newProxyInstance(PreferenceStore.class.getClassLoader(),
                new Class<?>[] {PreferenceStore.class}, (proxy, method, args) ->
                        "getString2".equals(method.getName()) && "previousDefaultSmsApp".equals(args[0]) ? storedPreviousApp
                                : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        return new DefaultSmsChecker(logger, context, context.getPackageManager(), preferences,
                new DefaultSmsAppUtils(context, logger, debugConfig));
    }

    private void installSmsApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
        // Receiver class name derived from the package, for example com.example.sms.SmsReceiver.
        ComponentName receiver = new ComponentName(packageName, packageName + ".SmsReceiver");
        ActivityInfo receiverInfo = shadowOf(context.getPackageManager()).addReceiverIfNotPresent(receiver);
        // An SMS app is recognised by a receiver for SMS_DELIVER guarded by BROADCAST_SMS; both
        // are set here.
        receiverInfo.permission = Manifest.permission.BROADCAST_SMS;
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter(Telephony.Sms.Intents.SMS_DELIVER_ACTION));
    }

    @Test
    public void restoreCompletedAsksToHandTheRoleBackToTheStoredApp() throws Exception {
        installSmsApp("com.example.sms");
        storedPreviousApp = "com.example.sms";

        // The restore-completed path starts the question activity when the app holds the role.
        checker().onRestoreCompleted();

        Intent question = shadowOf(context).getNextStartedActivity();
        assertEquals(new ComponentName(context, RestoreSetDefaultSmsAppQuestionActivity.class), question.getComponent());
        assertEquals("com.example.sms", question.getStringExtra("default_sms_app"));
        // A default of true means the check passes only if the extra is present and false.
        assertFalse(question.getBooleanExtra("dialog_needed", true));
    }

    @Test
    public void uninstalledStoredAppFallsBackToAnotherSmsAppOrNone() throws Exception {
        storedPreviousApp = "com.example.gone";
        // With the stored app not installed and no other SMS app, the question is still started,
        // but with no package to offer.
        checker().execute();
        // getNextStartedActivity removes the intent it returns, so each check sees only the one
        // from the execute just before it.
        assertNull("no other SMS app: nothing to offer", shadowOf(context).getNextStartedActivity().getStringExtra("default_sms_app"));

        installSmsApp("com.example.other");
        checker().execute();
        assertEquals("com.example.other", shadowOf(context).getNextStartedActivity().getStringExtra("default_sms_app"));

        // Once the app no longer holds the role, execute starts no activity at all.
        shadowOf(context.getSystemService(RoleManager.class)).removeHeldRole(RoleManager.ROLE_SMS);
        checker().execute();
        assertNull("not the SMS app: nothing to ask", shadowOf(context).getNextStartedActivity());
    }
}
