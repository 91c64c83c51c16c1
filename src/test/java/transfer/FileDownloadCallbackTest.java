package transfer;

import static org.junit.Assert.assertEquals;

import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication;
import com.minonia.android.ui.application.ApplicationComponent;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.backup.di.DownloadFileActionFactory;

/**
 * Download progress: the application's download action, driven by its download callback, shows the progress of a
 * batch whose overall size is not known yet (the queue's total of the items' sizes is 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class FileDownloadCallbackTest {

    @Test
    public void batchProgressWithNoTotalSizeShowsTheFilesPercent() throws Exception {
        Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        Method factory = ApplicationComponent.class.getDeclaredMethod("getDownloadFileActionFactory");
        factory.setAccessible(true);
        TransferAction action = ((DownloadFileActionFactory) factory.invoke(handler.get(RuntimeEnvironment.getApplication())))
                .create(1L);
        List<Integer> shown = new ArrayList<>();
        action.listener = new BundleTaskListener() {
            @Override public boolean accepts(BundleTask task) { return true; }
            @Override public void onTaskUpdated(BundleTask task, int percent) { shown.add(percent); }
            @Override public boolean isDone(BundleTask task) { return false; }
        };

        // 100 of the first file's 1000 bytes, the first of two files of unknown size.
        new FileDownloadCallback(action, action.logger).onProgress(100, 1000, 100, 0, 0, 2);

        assertEquals(List.of(10), shown);
    }
}
