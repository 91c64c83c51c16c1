package image.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.minonia.android.util.Logger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.ToastHelper;
import kotlin.Pair;
import ly.img.android.lannovo.backend.filter.DuoToneFilterAsset;
import ly.img.android.lannovo.backend.model.state.EditorSaveState;
import ly.img.android.lannovo.backend.model.state.FilterSettings;
import ly.img.android.lannovo.backend.model.state.LoadSettings;
import ly.img.android.lannovo.backend.model.state.LoadState;
import ly.img.android.lannovo.backend.model.state.SaveSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.BrivatixActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.model.state.UiConfigFilter;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.FilterToolPanel;
import ly.img.android.lannovo.ui.panels.item.FilterItem;
import ly.img.android.lannovo.ui.panels.item.FolderItem;

/**
 * The app's photo edit action opens the photo editor on the picture, exporting to the picture's output uri; in the
 * editor a filter of the launcher's list is applied to the photo and Save exports it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {

    @Test
    public void editingAPictureOpensThePhotoEditorOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri source = Uri.parse("file:///sdcard/DCIM/picture.jpg");
        Uri output = Uri.parse("file:///sdcard/DCIM/picture_edited.jpg");
        MediaUriResolver resolver = item -> new Pair<>(source, output);
        Logger log = new QuietLogger();
        ImageEditor editor = new ImageEditor(log, activity, new ImageEditorEventHandler(log, resolver), new ToastHelper(activity),
                (callerActivity, uri) -> { }, new EditorData());

        editor.onStartAction(activity, new Object(), 15);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());
        SettingsList settings = started.getParcelableExtra(BrivatixActivity.EXTRA_SETTINGS_LIST);
        assertEquals(source, settings.getSettingsModel(LoadSettings.class).getSource());
        assertEquals(output, settings.getSettingsModel(SaveSettings.class).getOutputUri());
    }

    /**
     * The editor's stage reads the photo, a duotone of the launcher's filter list becomes the photo's filter, and Save
     * starts the export to the launcher's output uri on the stage. The stage renders the export with OpenGL ES (EGL
     * and the filter's shader), which the host has not: the written file is not checked here.
     */
    @Test
    public void aFilterFromTheLaunchersListIsAppliedAndSaveExportsThePhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getExternalFilesDir(null), "picture.jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ImageIO.write(image, "jpg", picture);
        Uri output = Uri.fromFile(new File(picture.getParentFile(), "picture_edited.jpg"));
        Logger log = new QuietLogger();
        ImageEditor editor = new ImageEditor(log, activity, new ImageEditorEventHandler(log, item -> new Pair<>(Uri.fromFile(picture), output)),
                new ToastHelper(activity), (callerActivity, uri) -> { }, new EditorData());
        editor.onStartAction(activity, new Object(), 15);
        PhotoEditorActivity screen = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        LoadState loadState = screen.getStateHandler().getStateModel(LoadState.class);
        idleUntil(loadState::isSourceKnown); // the stage's load ends with the photo read (IMAGE) or refused (BROKEN)
        assertEquals(LoadState.SourceType.IMAGE, loadState.getSourceType());
        assertEquals(64, loadState.getSourceSize().width);

        UiStateMenu menu = screen.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_filter");
        shadowOf(Looper.getMainLooper()).idle();
        FilterToolPanel panel = (FilterToolPanel) menu.getCurrentToolPanel();
        idleUntil(panel::isReady);
        FolderItem<?> duotones = (FolderItem<?>) screen.getStateHandler().getStateModel(UiConfigFilter.class).getFilterItems().get(1);
        FilterItem desert = (FilterItem) duotones.getItems().get(0);
        panel.onItemClick(desert);
        menu.onAcceptClicked();
        shadowOf(Looper.getMainLooper()).idle();
        FilterSettings filter = screen.getStateHandler().getStateModel(FilterSettings.class);
        assertEquals("brivatix_duotone_desert", filter.getFilterValue().getBaseId());
        assertTrue(filter.getFilterValue() instanceof DuoToneFilterAsset);

        EditorSaveState saveState = screen.getStateHandler().getStateModel(EditorSaveState.class);
        menu.onSaveClicked();
        idleUntil(saveState::isExporting);
        assertTrue(saveState.isExporting());
        assertEquals(output, saveState.getOutputUri());
    }

    /**
     * Idles the main thread until the editor's work, which runs on its worker threads, has come that far; a minute
     * bounds it only so that a broken editor fails instead of hanging the build.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs nothing. */
    private static final class QuietLogger implements Logger {
        @Override public int json(String tag, String message) { return 0; }
        @Override public int v(String tag, String message, Object... params) { return 0; }
        @Override public int d(String tag, String message, Object... params) { return 0; }
        @Override public int i(String tag, String message, Object... params) { return 0; }
        @Override public int w(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Object... params) { return 0; }
        @Override public int e(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public int w(String tag, Throwable throwable) { return 0; }
        @Override public int w(String tag, String message, Throwable throwable, Object... params) { return 0; }
        @Override public boolean getLogToLogCat() { return false; }
        @Override public void setLogToLogCat(boolean logToLogCat) { }
        @Override public void setIncludeLogSource(boolean includeLogSource) { }
    }
}
