/*
 * Fills in the two size-limit warnings that the base WarningIntentFactory leaves as null, so
 * err_file_too_large and err_song_too_large produce real warning screens. Each method reads a
 * limit in kilobytes from ConfigManager and converts it to megabytes with one decimal place. The
 * body is stored as finished text under BODY_FULL because it contains a runtime number, while the
 * title and head stay resource ids.
 */
package app.warning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.backup.di.IntPairBundles;
import app.backup.di.LogBundles;
import app.config4.ConfigManager;

import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.text.DecimalFormat;

public class LargeFileWarningIntentFactory extends WarningIntentFactory {

    /**
     * Holds the same logger the base class keeps in a private field, which this subclass cannot
     * reach.
     */
    private final Logger logger2;
    private final ConfigManager mediaInfo;

    public LargeFileWarningIntentFactory(final Context context, final Logger logger, final ConfigManager mediaInfo) {
        super(context, logger);
        logger2 = logger;
        this.mediaInfo = mediaInfo;
    }

    @Override
    Intent createFileTooLargeIntent(Context context) {
        Bundle bundle = LogBundles.logAndCreateBundle(logger2, "i", "errFileTooLarge()", new Object[0]);
        bundle.putInt("TITLE", R.string.warning);
        bundle.putInt("HEAD", R.string.warning_too_large_head);
        String toString = context.getString(R.string.warning_too_large_body_part1);
        long fileSizeLimitMb = mediaInfo.getMaxDownloadSizeKb2();
        // The limit is in kilobytes: dividing by 1024.0 gives megabytes, and "0.0" keeps one
        // decimal, so 51200 becomes "50.0" and 1536 becomes "1.5".
        String temp = new DecimalFormat("0.0").format(fileSizeLimitMb / 1024.0);
        // The text reads part1, a space, the number, " MB ", then part2.
        String body = new StringBuilder(toString + " " + temp + " MB ")
                .append(context.getString(R.string.warning_too_large_download_body_part2)).toString();
        bundle.putString("BODY_FULL", body);
        return new Intent(context, WarningActivity.class).putExtras(bundle);

    }

    @Override
    Intent createSongTooLargeIntent(Context context, String name) {
        logger2.d("i", "errSongTooLarge()");
        long fileSizeLimitMb = mediaInfo.getMaxTranscodeSizeKb();
        String temp = new DecimalFormat("0.0").format(fileSizeLimitMb / 1024.0);
        Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "HEAD",
                R.string.warning_song_too_large_head);
        // The name is wrapped in single quotes and the megabyte value is the format argument of
        // part2, so a limit of 2048 passes "2.0".
        String body = new StringBuilder(context.getString(R.string.warning_song_too_large_part1) + " '" + name + "' ")
                .append(context.getString(R.string.warning_song_too_large_part2, temp)).toString();
        bundle.putString("BODY_FULL", body);
        final Intent intent = new Intent(context, WarningActivity.class);
        intent.putExtras(bundle);
        return intent;
    }
}
