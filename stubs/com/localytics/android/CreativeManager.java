// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: downloads in-app creatives into the app's files and unpacks zipped ones.
package com.localytics.android;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class CreativeManager
{
    private final LocalyticsDelegate delegate;
    private final Handler handler;
    private final MarketingLogger logger;

    /**
     * Downloads run on the given handler's thread.
     */
    CreativeManager(final LocalyticsDelegate delegate, final Handler handler, final MarketingLogger logger)
    {
        this.delegate = delegate;
        this.handler = handler;
        this.logger = logger;
    }

    boolean inAppTestModeCreativeExists(final int campaignId, final String creativeId)
    {
        return new File(CreativeFileUtils.getInAppTestModeLocalHtmlLocation(campaignId, creativeId, delegate)).exists();
    }

    /**
     * Downloads the creatives ahead of any other work, then runs on the main thread each stored
     * creative's completion callback and the given callback; a Runnable given twice runs once.
     */
    void priorityDownloadCreatives(final List<Creative> creatives, final Runnable callback)
    {
        handler.postAtFrontOfQueue(new Runnable()
        {
            @Override
            public void run()
            {
                final Set<Runnable> callbacks = new LinkedHashSet<>();
                for (final Creative creative : creatives)
                {
                    if (download(creative) && creative.completionCallback != null)
                    {
                        callbacks.add(creative.completionCallback);
                    }
                }
                if (callback != null)
                {
                    callbacks.add(callback);
                }
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                for (final Runnable runnable : callbacks)
                {
                    mainHandler.post(runnable);
                }
            }
        });
    }

    private boolean download(final Creative creative)
    {
        try
        {
            final File file = new File(creative.localFilePath);
            file.getParentFile().mkdirs();
            final HttpURLConnection connection = (HttpURLConnection) new URL(creative.downloadUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file))
            {
                copy(in, out);
            }
            finally
            {
                connection.disconnect();
            }
            if (creative.isZipped())
            {
                unzip(file, new File(creative.unzipDirPath));
            }
            logger.log(Logger.LogLevel.DEBUG, String.format("Downloaded creative %d from %s", creative.id, creative.remoteUrl));
            return true;
        }
        catch (final IOException e)
        {
            logger.log(Logger.LogLevel.ERROR, String.format("Failed to download creative %d from %s", creative.id, creative.remoteUrl), e);
            return false;
        }
    }

    private static void unzip(final File zipFile, final File dir) throws IOException
    {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile)))
        {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
            {
                final File target = new File(dir, entry.getName());
                if (entry.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target))
                {
                    copy(zip, out);
                }
            }
        }
    }

    private static void copy(final InputStream in, final OutputStream out) throws IOException
    {
        final byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer))
        {
            out.write(buffer, 0, n);
        }
    }
}
