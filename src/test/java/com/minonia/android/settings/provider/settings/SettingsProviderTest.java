/*
 * Drives the settings provider through the contract's helpers and the content resolver, as the app
 * does. The test application injects a no-op logger into the provider. Each setUp grants the cloud
 * permission, maps the calling uid to this package and registers the provider under the app's
 * settings authority. The tests then update, read and delete settings by name or row id. All tests
 * share one settings database, so a test that changes rows restores the defaults before it ends.
 */
package com.minonia.android.settings.provider.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Binder;

import app.permission2.PermissionUtils;
import app.settings3.SettingsContract;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The app's settings (sync switches, state) are read and written by name through the settings provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsProviderTest.InjectingApplication.class)
public class SettingsProviderTest {

    /** Hands the provider its logger, as the app's injector does. */
    public static class InjectingApplication extends Application implements HasAndroidInjector {
        @Override
        public AndroidInjector<Object> androidInjector() {
            // The injector casts every instance it is given to SettingsProvider and sets its
            // logger field. Int-returning logger calls answer 0 because a proxy cannot return null
            // for a primitive.
            return instance -> ((SettingsProvider) instance).logger = (Logger) Proxy.newProxyInstance(
                    Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                    (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The cloud permission is granted and the calling uid is mapped to this package, so that
        // calls through the resolver come from this package and hold the cloud permission.
        shadowOf(app).grantPermissions(PermissionUtils.getCloudPermission(app));
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        // Registers the provider under the authority string from resources, so that the contract's
        // calls through the content resolver reach this instance.
        Robolectric.buildContentProvider(SettingsProvider.class).create(app.getString(R.string.chsettings_authority));
    }

    @Test
    public void aSettingUpdatedByNameIsReadBack() {
        // Before any update, "photos.sync" reads back as its default, 0.
        assertEquals(Integer.valueOf(0), SettingsContract.getValue("photos.sync", app));
        ContentValues on = new ContentValues();
        on.put("value", "1");

        // updateByName returns the number of rows changed, and exactly one row carries the name
        // "photos.sync".
        assertEquals(1, SettingsContract.updateByName("photos.sync", on, app));
        assertEquals(Integer.valueOf(1), SettingsContract.getValue("photos.sync", app));
    }

    @Test
    public void deletingWithoutArgumentsRestoresTheDefaults() {
        ContentValues on = new ContentValues();
        on.put("value", "1");
        SettingsContract.updateByName("music.sync", on, app);

        // A delete on the collection URI with no selection does not empty the table. It brings
        // back the defaults, checked below for two settings.
        app.getContentResolver().delete(SettingsContract.buildSettingsUri(app), null, null);

        // "music.sync" was set to 1 above and is back to 0; "is.wifi.on" has a default of 1.
        assertEquals(Integer.valueOf(0), SettingsContract.getValue("music.sync", app));
        assertEquals(Integer.valueOf(1), SettingsContract.getValue("is.wifi.on", app));
    }

    @Test
    public void deletingOneSettingByIdKeepsTheOthers() {
        ContentValues on = new ContentValues();
        on.put("value", "1");
        SettingsContract.updateByName("photos.sync", on, app);
        // The row id of "music.sync" is read from the "_id" column of its row, and the cursor is
        // closed before the delete.
        Cursor cursor = SettingsContract.queryByName("music.sync", app);
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        cursor.close();

        try {
            // withAppendedId adds the id as the last path segment, for example ".../42". The
            // delete then removes that one row and returns 1.
            assertEquals(1, app.getContentResolver().delete(
                    ContentUris.withAppendedId(SettingsContract.buildSettingsUri(app), id), null, null));

            // With its row gone, "music.sync" has no value and getValue returns null. The
            // "photos.sync" row, set to 1 above, is untouched.
            assertNull(SettingsContract.getValue("music.sync", app));
            assertEquals(Integer.valueOf(1), SettingsContract.getValue("photos.sync", app));
        } finally {
            // The settings database is the process's own (its helper is a singleton): the next tests get the defaults.
            app.getContentResolver().delete(SettingsContract.buildSettingsUri(app), null, null);
        }
    }
}
