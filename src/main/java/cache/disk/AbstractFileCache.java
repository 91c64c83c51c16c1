/*
 * Implements the image loader's disk cache as one flat directory of files, with an optional
 * reserve directory. Every get, save and remove goes through getFileForKey, which maps a key to a
 * file and creates the directory on demand. Both save methods first write to a ".tmp" sibling
 * file. On success it is renamed into place; when the method reports failure it is deleted
 * instead. clear only touches the main cache directory, and close does nothing.
 */
package cache.disk;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import naming.DependencyModule;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public abstract class AbstractFileCache implements DiskCache
{
  protected final File cacheDir;
  protected final File reserveCacheDir;
  protected final DependencyModule fileNameGenerator;
  /**
   * 32 KiB, used both for the output stream buffers and for the stream copy.
   */
  protected int bufferSize = 32768;
  public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
  protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
  protected int compressQuality = 100;

  public AbstractFileCache(File paramFile1, File paramFile2, DependencyModule paramFileNameGenerator)
  {
    // Only the reserve directory may be null.
    if (paramFile1 == null)
    {
      throw new IllegalArgumentException("cacheDir argument must be not null");
    }
    if (paramFileNameGenerator == null)
    {
      throw new IllegalArgumentException("fileNameGenerator argument must be not null");
    }
    cacheDir = paramFile1;
    reserveCacheDir = paramFile2;
    fileNameGenerator = paramFileNameGenerator;
  }

  @Override
  public void clear()
  {
    // listFiles returns null when the directory is missing or unreadable, in which case nothing is
    // cleared.
    File[] files = cacheDir.listFiles();
    if (files != null)
    {
      int length = files.length;
      for (int i = 0; i < length; i++)
      {
        File file = files[i];
        // The delete result is ignored; File.delete cannot remove a non-empty subdirectory.
        file.delete();
      }
    }
  }

  @Override
  public void close()
  {
  }

  // The file is named after the key's hash code; the reserve directory is used when the cache directory cannot be created.
  protected File getFileForKey(String key)
  {
    Objects.requireNonNull(fileNameGenerator);
    // For example, key "a" hashes to 97 and maps to file "97". Distinct keys with equal hash
    // codes, such as "Aa" and "BB" (both 2112), share one file. Negative hash codes give names
    // starting with "-".
    String fileName = String.valueOf(key.hashCode());
    File dir = cacheDir;
    // If both the cache directory and the reserve directory are unusable, the returned file still
    // points into the cache directory.
    if (!(dir.exists()) && (!(cacheDir.mkdirs())))
    {
      File file2 = reserveCacheDir;
      if (file2 != null && (file2.exists() || reserveCacheDir.mkdirs()))
        dir = reserveCacheDir;
    }
    return new File(dir, fileName);
  }

  @Override
  public File getDirectory()
  {
    return cacheDir;
  }

  /**
   * Writes the bitmap in the cache's format and quality, through a temporary file like the stream save.
   */
  @Override
  public boolean save(String key, Bitmap bitmap) throws IOException
  {
    File file = getFileForKey(key);
    // Placing the temporary file beside the target keeps the rename within one directory.
    File tmp = new File(file.getAbsolutePath() + ".tmp");
    boolean saved;
    BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), bufferSize);
    try
    {
      saved = bitmap.compress(compressFormat, compressQuality, os);
    }
    finally
    {
      // Closing before the rename flushes the buffered bytes into the temporary file.
      os.close();
    }
    if (saved && !tmp.renameTo(file))
      saved = false;
    if (!saved)
      tmp.delete();
    return saved;
  }

  @Override
  public boolean remove(String key)
  {
    // Returns false when no file exists for the key.
    return getFileForKey(key).delete();
  }

  @Override
  public File get(String paramString)
  {
    // Returns the mapped path whether or not the file exists, so callers must check existence
    // themselves.
    return getFileForKey(paramString);
  }

  @Override
  public boolean save(String key, InputStream input, IoUtils.CopyListener paramIProgressListener) throws IOException
  {
    File file = getFileForKey(key);
    boolean stored = false;
    File tmp = new File(file.getAbsolutePath() + ".tmp");
    boolean res = false;
    try
    {
      BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmp), bufferSize);
      try
      {
        // A false result leaves stored false, so the temporary file is deleted below.
        stored = IoUtils.copyStream(input, os, paramIProgressListener, bufferSize);
      }
      finally
      {
        try
        {
          // Exceptions from close are swallowed so they do not replace the copy outcome.
          os.close();
        }
        catch(Exception ignored)
        {}
      }
    }
    finally
    {
      // Runs in finally, so the temporary file is also deleted when the copy throws.
      if (stored)
        res = tmp.renameTo(file);
      if (!(res))
        tmp.delete();
    }
    // True only when both the copy and the rename succeeded.
    return ((stored) && ((res)));
  }
}
