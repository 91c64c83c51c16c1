/*
 * Builds a capitalized "start - end" label for the flashback week whose timestamps are stored in
 * preferences. The date pattern comes from resources, with a separate pattern for the home screen.
 * Dates are formatted in the locale named by the current_locale string. For Japanese, the day
 * abbreviation is added after both dates. The caller's Calendar is reused as scratch space for
 * both conversions.
 */
package app.ui.flashback;

import android.content.res.Resources;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.syncdrive.btcloud.R;

import app.stories.StoryRepository;
import app.stories.image.LoggingHelper;
import app.sync4.ClientSyncRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;

public class FlashbackDateFormatter {
    private final StoryRepository dateFormatHelper;
    private final PreferenceManager2 settings;
    private final Resources resources;

    /**
     * Only the preferences, the resources and the story repository are kept. The other three
     * arguments are accepted and not stored.
     */
    public FlashbackDateFormatter(PreferenceManager2 preferenceManager, Resources resources, LoggingHelper loggingHelper, NabUtil nabUtil, StoryRepository dateFormatHelper, ClientSyncRepository appConfig) {
        this.settings = preferenceManager;
        this.resources = resources;
        this.dateFormatHelper = dateFormatHelper;
    }

    /**
     * The passed calendar is mutated and, after return, holds the end timestamp. The start
     * timestamp getter must not return null, because its value is unboxed.
     */
    public String formatFlashbackRange(Calendar calendar, boolean forHomeScreen) {
        String endText;
        String startText;
        Long flashBackWeekStartTimestamp = this.settings.getFlashBackWeekStartTimestamp();
        // A missing end timestamp defaults to 0, which is midnight on 1 January 1970 UTC, before
        // time zone adjustment.
        Long flashBackWeekEndTimestamp = this.settings.getGeneralPreferences().getLong("flash_back_week_end_timestamp", 0L);
        String string = this.resources.getString(R.string.date_format_flashback);
        if (forHomeScreen) {
            string = this.resources.getString(R.string.date_format_flashback_homescreen);
        }
        // The current_locale resource is used as a language code both here and in the Japanese
        // check, so both follow the same resource value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(string, new Locale(this.resources.getString(R.string.current_locale)));
        calendar.setTimeInMillis(flashBackWeekStartTimestamp.longValue());
        String formattedStart = simpleDateFormat.format(calendar.getTime());
        calendar.setTimeInMillis(flashBackWeekEndTimestamp.longValue());
        String formattedEnd = simpleDateFormat.format(calendar.getTime());
        // Japanese dates get the day suffix appended to both ends of the range.
        if (this.resources.getString(R.string.current_locale).equals(Locale.JAPAN.getLanguage())) {
            StringBuilder endBuilder = new StringBuilder(formattedEnd);
            endBuilder.append(this.resources.getString(R.string.mtrl_picker_text_input_day_abbr));
            endText = endBuilder.toString();
            StringBuilder startBuilder = new StringBuilder(formattedStart);
            startBuilder.append(this.resources.getString(R.string.mtrl_picker_text_input_day_abbr));
            startText = startBuilder.toString();
        } else {
            startText = formattedStart;
            endText = formattedEnd;
        }
        // WordUtils.capitalize uppercases the first letter of each whitespace-separated word. For
        // example, "mar 3 - mar 9" becomes "Mar 3 - Mar 9", and the lone "-" is unchanged.
        return WordUtils.capitalize(startText + " - " + endText);
    }
}
