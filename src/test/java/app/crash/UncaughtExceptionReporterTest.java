package app.crash;

import static org.junit.Assert.assertTrue;

import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.config.SharedPreferenceStore;

/**
 * The app's crash handler (installed at the start) records a crash of any thread and hands it on to the handler it
 * replaced, the runtime's, which logs it as the fatal exception of that thread. The runtime's handler is the host's
 * part: the build has Robolectric install it before the app starts (robolectric.installDefaultUncaughtExceptionHandler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class UncaughtExceptionReporterTest {

    @Test
    public void aThreadsCrashIsRecordedAndReachesTheRuntimesHandler() throws InterruptedException {
        RuntimeException crash = new IllegalStateException("crash on a worker");
        Thread worker = new Thread(() -> { throw crash; }, "worker");
        worker.start();
        worker.join();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidRuntime")) {
            logged |= item.throwable == crash;
        }
        assertTrue(logged);
        assertTrue(new SharedPreferenceStore(RuntimeEnvironment.getApplication()).getBoolean("applicationCrashed"));
    }
}
