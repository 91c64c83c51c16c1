// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: where test-mode in-app creatives are kept in the app's files.
package com.localytics.android;

import java.io.File;

final class CreativeFileUtils
{
    private CreativeFileUtils()
    {
    }

    private static File getInAppTestModeDir(final LocalyticsDelegate delegate)
    {
        return new File(delegate.getAppContext().getFilesDir(), "localytics/test_mode");
    }

    static String getInAppTestModeZipName(final int campaignId, final String creativeId)
    {
        return "creative_" + campaignId + "_" + creativeId + ".zip";
    }

    static String getInAppTestModeUnzipFileDirPath(final int campaignId, final String creativeId, final LocalyticsDelegate delegate)
    {
        return new File(getInAppTestModeDir(delegate), "creative_" + campaignId + "_" + creativeId).getPath();
    }

    static String getInAppTestModeLocalHtmlLocation(final int campaignId, final String creativeId, final LocalyticsDelegate delegate)
    {
        return new File(getInAppTestModeUnzipFileDirPath(campaignId, creativeId, delegate), "index.html").getPath();
    }

    /**
     * A zipped creative is downloaded beside its folder and unpacked into it; a plain one is
     * downloaded straight to its HTML file.
     */
    static String getInAppTestModeLocalFileURL(final int campaignId, final String creativeId, final boolean zipped, final LocalyticsDelegate delegate)
    {
        if (zipped)
        {
            return new File(getInAppTestModeDir(delegate), getInAppTestModeZipName(campaignId, creativeId)).getPath();
        }
        return getInAppTestModeLocalHtmlLocation(campaignId, creativeId, delegate);
    }
}
