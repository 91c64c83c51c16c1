/*
 * Checks that MmsMessageStore.getMessageIds finds no phone message matching a cloud MMS whose
 * recipients differ from those of the phone's sent MMS. A ContentProvider registered under the
 * "mms" authority stands in for the phone. A query without a path yields one message with id 1,
 * and a query ending in /addr yields two addresses. The store reads through the application's
 * ContentResolver, with proxy AppSettings and Logger. The cloud message is parsed with Gson: it is
 * outgoing, addressed to one of those two numbers, and sent at a fixed time.
 */
package mms;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;

import app.api.model.MessageDto;
import settings.AppSettings;
import uri.UriUtils;

/**
 * The message restore skips a cloud message only when the phone already holds it: an outgoing MMS
 * on the phone sent at the same time to other recipients is another message.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsMessageStoreTest {

    /** The phone's MMS provider with one sent message, to two recipients, without parts. */
    public static class PhoneMms extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are the caller's projection and each row holds one value, so a
            // query must project exactly one column, or MatrixCursor.addRow rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A uri with no path counts as the empty path, which is the message list, giving the
            // single message id 1.
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (path.isEmpty()) {
                cursor.addRow(new Object[]{1L});
            } else if (path.endsWith("/addr")) {
                cursor.addRow(new Object[]{"+15550001"});
                cursor.addRow(new Object[]{"+15550002"});
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void sentMessageToOtherRecipientsIsNotOnThePhone() throws Exception {
        Robolectric.setupContentProvider(PhoneMms.class, "mms");
        String storageRoot = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        AppSettings settings = (AppSettings) Proxy.newProxyInstance(AppSettings.class.getClassLoader(),
                new Class<?>[] {AppSettings.class}, (proxy, method, args) ->
                        "getStorageRoot".equals(method.getName()) ? storageRoot : null);
        Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
                new Class<?>[] {Logger.class}, (proxy, method, args) ->
                        method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
        MmsMessageStore store = new MmsMessageStore(logger, RuntimeEnvironment.getApplication().getContentResolver(),
                null, settings, new UriUtils(), ContentValues::new, null);
        // The cloud message goes only to +15550001, while the phone's message went to both
        // +15550001 and +15550002, so the two recipient sets differ.
        MessageDto message = new Gson().fromJson("{\"direction\":\"OUT\",\"recipients\":[\"+15550001\"],"
                + "\"attributes\":[{\"name\":\"a\",\"value\":\"2\"}]}", MessageDto.class);
        message.setSent(new Date(1500000000000L));

        // An empty list means the store did not take the phone's message for this one.
        assertEquals(Collections.emptyList(), store.getMessageIds(message, MessageType.MMS, null, 2000L));
    }
}
