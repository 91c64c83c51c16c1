/*
 * A content provider registered under the "media" authority stands in for the device's MediaStore.
 * It keeps one in-memory SQLite table, "files", whose rows point at real files on the shared
 * storage; the images, audio and video uris only filter that table by media_type. A test calls
 * install(), which creates the provider and runs onCreate so db exists, then addPhoto or addVideo
 * to write files under DCIM/Camera and add their rows. Queries from the app get detached copies in
 * the caller's column order. The static helpers set the shadowed network and battery state the
 * transfers depend on.
 */
package com.minonia.android.ui.application;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's part for the transfer tests: the MediaStore provider ("media") over real files on the shared
 * storage, one table of files whose images, videos and audio collections are views by media type.
 */
public class DeviceMedia extends ContentProvider {

    /**
     * The table's columns and the full projection, in order; _id comes first because onCreate
     * declares it separately as the key.
     */
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "title", "_size",
            "mime_type", "media_type", "date_added", "date_modified", "datetaken", "orientation", "bucket_id",
            "bucket_display_name", "relative_path", "volume_name", "width", "height", "duration", "is_pending",
            "is_trashed", "is_favorite", "artist", "album", "album_id", "owner_package_name", "generation_modified");
    /**
     * Null until onCreate runs, so every instance method needs a provider made through install().
     */
    private SQLiteDatabase db;

    /** Wi-Fi is the connected network and the battery is charging. */
    public static void wifiAndCharging() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Clearing first leaves the Wi-Fi network as the only one the shadowed manager reports.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).addNetwork(network, wifi);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Callbacks the app has already registered are called by hand, so listeners learn of the
        // network as well as later lookups.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
        battery(true, 100);
    }

    /** The battery's state, as the system broadcasts it when it changes. */
    public static void battery(boolean charging, int percent) {
        // Sticky, so a receiver registered afterwards gets this state at once; battery(false, 15)
        // sends plugged 0, level 15 of scale 100, status discharging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING
                        : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** Registers the provider and returns it. */
    public static DeviceMedia install() {
        return Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    /** Writes a real JPEG of width x height to DCIM/Camera/name and adds its MediaStore row; returns its content uri. */
    public Uri addPhoto(String name, int width, int height) throws IOException {
        // One pixel per column on a diagonal that wraps at the height, coloured from the name's
        // hash, so different names give different bytes; width 4, height 2 sets (0,0), (1,1),
        // (2,0), (3,1).
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, x % height, 0xff0000 + name.hashCode());
        }
        File file = cameraFile(name);
        ImageIO.write(image, "jpg", file);
        ContentValues row = row(file, "image/jpeg", 1);
        row.put("width", width);
        row.put("height", height);
        row.put("orientation", 0);
        return ContentUris.withAppendedId(Uri.parse("content://media/external/images/media"), db.insert("files", null, row));
    }

    /** Writes a short MP4 to DCIM/Camera/name and adds its MediaStore row; returns its content uri. */
    public Uri addVideo(String name) throws IOException {
        File file = cameraFile(name);
        // A 24-byte ftyp box and then one byte from the name's hash, so two videos differ in
        // content and size.
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
                'm', 'p', '4', '2', 'i', 's', 'o', 'm', (byte) name.hashCode()});
        ContentValues row = row(file, "video/mp4", 3);
        row.put("duration", 1000);
        return ContentUris.withAppendedId(Uri.parse("content://media/external/video/media"), db.insert("files", null, row));
    }

    private static File cameraFile(String name) {
        // The directory is made first, since the file write fails without it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static ContentValues row(File file, String mimeType, int mediaType) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        // The name must contain a dot; the title is the name without its extension.
        row.put("title", file.getName().substring(0, file.getName().lastIndexOf('.')));
        row.put("_size", file.length());
        row.put("mime_type", mimeType);
        row.put("media_type", mediaType);
        // date_added and date_modified are in seconds, datetaken in milliseconds.
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        // All camera files have the same parent, so they share one bucket.
        row.put("bucket_id", file.getParent().toLowerCase().hashCode());
        row.put("bucket_display_name", "Camera");
        row.put("relative_path", "DCIM/Camera/");
        row.put("volume_name", "external_primary");
        row.put("is_pending", 0);
        row.put("is_trashed", 0);
        row.put("is_favorite", 0);
        return row;
    }

    /** The files the rows name. */
    public List<File> files() {
        List<File> files = new ArrayList<>();
        // Ordered by _id, that is, by insertion.
        try (Cursor rows = db.query("files", new String[] {"_data"}, null, null, null, null, "_id")) {
            while (rows.moveToNext()) {
                files.add(new File(rows.getString(0)));
            }
        }
        return files;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only _id has a type; the other columns are untyped and take whatever is put in them.
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS.subList(1, COLUMNS.size())) {
            sql.append(", ").append(column);
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    /** The media type of a collection uri (images 1, audio 2, video 3), -1 for all files. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.contains("images") ? 1 : segments.contains("audio") ? 2 : segments.contains("video") ? 3 : -1;
    }

    /**
     * An images uri ending in 5 with selection "_size > ?" gives "media_type = 1 AND _id = 5 AND
     * (_size > ?)"; with no clauses it returns null, matching every row.
     */
    private static String where(Uri uri, String selection) {
        List<String> clauses = new ArrayList<>();
        int type = mediaType(uri);
        if (type > 0) clauses.add("media_type = " + type);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) clauses.add("_id = " + last);
        if (selection != null && !selection.trim().isEmpty()) clauses.add("(" + selection + ")");
        return clauses.isEmpty() ? null : String.join(" AND ", clauses);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns the table lacks are left out of the SQL so SQLite does not reject the query;
        // expressions such as count(*) are passed through.
        List<String> known = new ArrayList<>();
        if (projection == null) {
            known.addAll(COLUMNS);
        } else {
            for (String column : projection) {
                if (COLUMNS.contains(column) || column.contains("(")) known.add(column);
            }
        }
        Cursor rows = db.query("files", known.toArray(new String[0]), where(uri, selection), selectionArgs, null, null,
                sortOrder);
        // The result keeps the caller's names and order; a requested column the table lacks comes
        // back null in each row.
        String[] names = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        while (rows.moveToNext()) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                // Every value is copied as a string, whatever its stored type.
                int index = rows.getColumnIndex(names[i]);
                values[i] = index < 0 ? null : rows.getString(index);
            }
            cursor.addRow(values);
        }
        // The SQLite cursor is closed here; the returned MatrixCursor holds its own copy of the
        // rows.
        rows.close();
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Going through query applies the uri's type and id filter; the first matching row's file
        // is opened in the mode given, such as "r".
        try (Cursor row = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = query(uri, new String[] {"mime_type"}, null, null, null)) {
            // Null when no row matches the uri.
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The caller's values are copied, and a type taken from the uri overrides any media_type
        // they carry.
        ContentValues row = new ContentValues(values);
        int type = mediaType(uri);
        if (type > 0) row.put("media_type", type);
        // Without a path, one is made from the display name: {_display_name: "a.pdf"} with no
        // relative_path becomes <external storage>/Download/a.pdf. Only the directory is created,
        // not the file.
        if (!row.containsKey("_data") && row.containsKey("_display_name")) {
            String relative = row.getAsString("relative_path");
            File dir = new File(Environment.getExternalStorageDirectory(), relative == null ? "Download" : relative);
            dir.mkdirs();
            row.put("_data", new File(dir, row.getAsString("_display_name")).getAbsolutePath());
        }
        // The new id is appended to the uri the caller inserted into.
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    /** Deletes the rows and their files, as the system's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The files go first, as the rows hold their paths; both steps use the same where clause.
        try (Cursor rows = db.query("files", new String[] {"_data"}, where(uri, selection), selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The values are written as given; unlike insert, no media type is taken from the uri.
        return db.update("files", values, where(uri, selection), selectionArgs);
    }
}
