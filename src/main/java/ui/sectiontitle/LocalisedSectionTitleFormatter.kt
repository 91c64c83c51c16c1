/*
 * Rewrites a section title from one date pattern to another, with both patterns taken from string
 * resources. The title comes back unchanged in four cases: the title is empty, either pattern is
 * empty, parse returns null, or parsing throws ParseException. A ParseException is also logged.
 */
package ui.sectiontitle

import android.content.Context
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import java.text.ParseException
import java.text.SimpleDateFormat

class LocalisedSectionTitleFormatter(private val context: Context, private val mLog: Logger) : SectionTitleFormatter {

    override fun formatTitle(title: String): String {
        val dateFormat = context.getString(R.string.section_date_format_mm_yyyy)
        var result = title

        if (title.isNotEmpty() && dateFormat.isNotEmpty()) {
            val formatter = SimpleDateFormat(dateFormat)
            try {
                // SimpleDateFormat.parse reads from the start of the string and can leave trailing
                // text unread. A title with extra characters after a valid date still converts.
                val date = formatter.parse(title)
                val secondFormatter = context.getString(R.string.section_date_format_yyyy_mm)
                if (date != null && secondFormatter.isNotEmpty()) {
                    val simpleDateFormat = SimpleDateFormat(secondFormatter)
                    result = simpleDateFormat.format(date)
                }
            } catch (e: ParseException) {
                mLog.error(TAG, "Exception in getLocalisedDateFormat()", e)
            }
        }
        return result
    }

    companion object {
        private val TAG: String = LocalisedSectionTitleFormatter::class.java.simpleName
    }
}
