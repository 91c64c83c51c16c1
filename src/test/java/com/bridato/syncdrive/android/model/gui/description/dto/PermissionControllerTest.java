package com.bridato.syncdrive.android.model.gui.description.dto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.backup.tracking.ErrorCallback;
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission.Detail;
import com.bridato.syncdrive.android.model.gui.description.dto.ContentPermission.Permission;
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController.PermissionAction;
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController.PermissionType;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Acting on a cloud item from the viewer or a list: an infected or blocked file may only be deleted or
 * inspected, a video or photo whose rendition is not ready cannot be opened yet (but downloaded), and a
 * file pending review cannot be shared from a screen, which tells the user why; a list, asking with no
 * screen, refuses without telling.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionControllerTest {

    /** A screen as BaseActivity is one: it shows the error it is handed. */
    public static class Screen extends Activity implements ErrorCallback {
        final List<String> errors = new ArrayList<>();

        @Override
        public void onError(String errorMessage) {
            errors.add(errorMessage);
        }
    }

    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);
    private final Screen screen = Robolectric.buildActivity(Screen.class).get();
    private final PermissionController permissions = new PermissionController(screen, log);

    private static <T extends DescriptionItem> T item(T item, boolean rendition, Permission permission, Detail detail) {
        item.setLinkFound(rendition);
        item.setContentPermission(new ContentPermission(permission, detail));
        return item;
    }

    @Test
    public void blockedFilesAndMissingRenditionsAreRefusedWithTheirReason() {
        PictureDescriptionItem infected = item(new PictureDescriptionItem(), true, Permission.VIEW, Detail.VIRUS);
        assertEquals(PermissionType.NOT_PERMITTED, permissions.getItemPermission(PermissionAction.DOWNLOAD, infected));
        assertEquals(PermissionType.PERMITTED, permissions.getItemPermission(PermissionAction.DELETE, infected));
        PictureDescriptionItem blocked = item(new PictureDescriptionItem(), true, Permission.BLOCK, Detail.PENDING);
        assertEquals(PermissionType.NOT_PERMITTED, permissions.getItemPermission(PermissionAction.OPEN, blocked));

        MovieDescriptionItem video = item(new MovieDescriptionItem(), false, Permission.VIEW, Detail.NONE);
        assertEquals(PermissionType.NOT_TRANSCODED, permissions.getOpenPermission(video));
        assertEquals(PermissionType.PERMITTED, permissions.getItemPermission(PermissionAction.DOWNLOAD, video));

        assertEquals(List.of("err_permissions_virus", "err_permissions_pending",
                "err_file_not_found_transcoded_processing"), screen.errors);
    }

    @Test
    public void aFilePendingReviewIsNotSharedFromAScreenAndAListIsRefusedSilently() {
        PictureDescriptionItem pending = item(new PictureDescriptionItem(), true, Permission.SHARE, Detail.PENDING);
        assertEquals(PermissionType.NOT_PERMITTED, permissions.getItemPermission(PermissionAction.SHARE, pending));
        assertEquals(PermissionType.PERMITTED, permissions.getItemPermission(PermissionAction.OPEN, pending));
        assertEquals(List.of("err_permissions_pending"), screen.errors);

        // a list asks with the application's context: still refused, with no screen to tell
        PermissionController fromList = new PermissionController(RuntimeEnvironment.getApplication(), log);
        PictureDescriptionItem infected = item(new PictureDescriptionItem(), true, Permission.VIEW, Detail.VIRUS);
        assertEquals(PermissionType.NOT_PERMITTED, fromList.getItemPermission(PermissionAction.DOWNLOAD, infected));
    }
}
