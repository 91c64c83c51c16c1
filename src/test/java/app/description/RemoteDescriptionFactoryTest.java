package app.description;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication;
import com.minonia.android.ui.application.ApplicationComponent;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.filetree.FolderNode2;

/**
 * The description factory, as the application injects it, turning the vault's nodes into list items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class RemoteDescriptionFactoryTest {

    private Object component(String getter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field handler = SyncDriveBaseApplication.class.getDeclaredField("lifecycleHandler");
        handler.setAccessible(true);
        Method method = ApplicationComponent.class.getDeclaredMethod(getter);
        method.setAccessible(true);
        return method.invoke(handler.get(app));
    }

    /**
     * An owned folder at the top of its repository comes without a parent path: its item keeps "" as the parent path,
     * and its uri names the folder right under the repository.
     */
    @Test
    public void anOwnedFolderWithNoParentPathBecomesAFolderItemUnderTheRepository() throws Exception {
        RemoteDescriptionFactory factory = (RemoteDescriptionFactory) component("getRemoteDescriptionFactory");
        DateAndUrlConverter converter = (DateAndUrlConverter) component("getDateAndUrlConverter");
        FolderNode2 folder = new FolderNode2();
        folder.setRepository("repo");
        folder.setName("Photos");

        FolderDescriptionItem item = (FolderDescriptionItem) factory.createFolderItem(folder);

        assertEquals("", item.getParentPath());
        assertTrue(item.getUri(converter).endsWith(":" + converter.encodeForUrl("repo/Photos")));
    }
}
