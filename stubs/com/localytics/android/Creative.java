// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: a creative to download, where it goes, and what to run once it is there.
package com.localytics.android;

class Creative
{
    final int id;
    final String downloadUrl;
    final String localFilePath;
    final String remoteUrl;
    final String unzipDirPath;
    final String zipFileName;
    Runnable completionCallback;

    Creative(final int id, final String downloadUrl, final String localFilePath, final String remoteUrl,
             final String unzipDirPath, final String zipFileName)
    {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.localFilePath = localFilePath;
        this.remoteUrl = remoteUrl;
        this.unzipDirPath = unzipDirPath;
        this.zipFileName = zipFileName;
    }

    void setCompletionCallback(final Runnable completionCallback)
    {
        this.completionCallback = completionCallback;
    }

    boolean isZipped()
    {
        return localFilePath.endsWith(zipFileName);
    }
}
