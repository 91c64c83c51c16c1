package image.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.minonia.android.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast.ToastHelper;
import kotlin.Pair;
import ly.img.android.lannovo.backend.model.state.LoadSettings;
import ly.img.android.lannovo.backend.model.state.SaveSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.BrivatixActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;

/** The app's photo edit action opens the photo editor on the picture, exporting to the picture's output uri. */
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
