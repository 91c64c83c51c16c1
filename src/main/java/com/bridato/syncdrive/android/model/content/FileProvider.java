/*
 * Serves files as a read-only content provider. getType, openFile and query first run a one-time
 * injection of their collaborators, then map the URI to a name or File. getType picks a MIME type
 * from the extension, openFile returns a read-only descriptor for an existing regular file, and
 * query reports name and size in a one-row cursor; insert, delete and update always throw
 * UnsupportedOperationException.
 */
package com.bridato.syncdrive.android.model.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import common.infra.impl.android.cursor.MatrixCursorFactory;

import common.infra.impl.android.wrapper.ParcelFileDescriptorFactory;

import com.bridato.syncdrive.android.model.media.mime.MimeTypeResolver;
import com.minonia.android.provider.base.InjectableContentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class FileProvider extends InjectableContentProvider {
  /**
   * Used when query gets a null projection; these strings equal OpenableColumns.DISPLAY_NAME and
   * SIZE, so both columns come back.
   */
  static final String[] DEFAULT_PROJECTION = {"_display_name", "_size"};
  MatrixCursorFactory cursorFactory;
  MimeTypeResolver mimeTypeResolver;
  ParcelFileDescriptorFactory fileOpener;
  FileUriResolver uriFileResolver;

  private boolean initialized;

  // The fields above are injected lazily, on first use.
  private synchronized void ensureInitialized() {
    // Synchronized so that concurrent first calls run inject() only once; onCreate does not
    // inject, which is why each entry point that needs the fields calls this first.
    if (!initialized) {
      inject();
      initialized = true;
    }
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    ensureInitialized();
    String path = uri.getLastPathSegment();
    // The text after the last dot is the extension, so "archive.tar.gz" gives "gz"; a name with no
    // dot, or an extension the resolver does not know, falls through to the generic binary type.
    int index = path.lastIndexOf('.');
    if (index >= 0) {
      String ext = path.substring(index + 1);
      String type = mimeTypeResolver.getMimeType(ext);
      if (type != null) return type;
    }

    return "application/octet-stream";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    ensureInitialized();
    // Only the exact mode "r" is accepted; "w" or "rw" throw before the URI is even resolved.
    if (!"r".equals(mode)) throw new IllegalArgumentException();
    File file = uriFileResolver.resolve(uri);
    // Directories are rejected before the existence check, so an existing directory gives
    // IllegalArgumentException and a missing path FileNotFoundException.
    if (file.isDirectory()) throw new IllegalArgumentException();
    if (!file.exists()) throw new FileNotFoundException();
    return fileOpener.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    ensureInitialized();
    File file = uriFileResolver.resolve(uri);
    if (projection == null) projection = DEFAULT_PROJECTION;
    String[] columns = new String[projection.length];
    Object[] values = new Object[projection.length];
    int i = 0;
    // Unknown columns are skipped without advancing i, and both arrays are then trimmed to i
    // entries: {"_size", "foo"} yields one column, _size. Selection and sort order are ignored.
    for (String column : projection) {
      if (OpenableColumns.DISPLAY_NAME.equals(column)) {
        columns[i] = OpenableColumns.DISPLAY_NAME;
        values[i++] = file.getName();
      } else if (OpenableColumns.SIZE.equals(column)) {
        columns[i] = OpenableColumns.SIZE;
        values[i++] = file.length();
      }
    }
    columns = Arrays.copyOf(columns, i);
    values = Arrays.copyOf(values, i);
    MatrixCursor matrixCursor = cursorFactory.create(columns, 1);
    matrixCursor.addRow(values);
    return matrixCursor;
  }
}
