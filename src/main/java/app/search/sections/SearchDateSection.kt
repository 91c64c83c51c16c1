package app.search.sections

import android.content.Context
import app.util5.DateFormatFactory
import com.minonia.syncdrive.btcloud.R
import org.apache.commons.lang.WordUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A section of search items ordered by date.
 *
 * @param simpleDateFormatFactory
 * Factory class for creating a SimpleDateFormat based on the format and locale.
 * @param value
 * Date of the section in format: "yyyy'-'MM".
 * @param locale
 * Locale to be used by the date formatter class.
 */
class SearchDateSection(
        private val simpleDateFormatFactory: DateFormatFactory,
        private val value: String,
        private val locale: Locale
) : SearchSection {

    private var cachedTitle = ""

    override val key: String
        get() = value

    /**
     * All date sections report the same order, 0.
     */
    override val order: Long
        get() = 0L

    override fun getTitle(context: Context?): String? {
        // The title is built once and reused; a null context returns "" without caching, so a
        // later call can still build it.
        if (cachedTitle.isEmpty()) {
            if (context == null) {
                return ""
            }
            val sourceFormat = SimpleDateFormat(
                    "yyyy'-'MM",
                    locale
            )
            // The value must match yyyy-MM, for example "2021-03"; other text makes parse throw.
            val date = sourceFormat.parse(value)
            val formatString = context.getString(
                    R.string.search_ui_people_date_format
            )
            val format = SimpleDateFormat(formatString, locale)
            // The display pattern comes from resources and is applied in the given locale, with
            // each word capitalised.
            cachedTitle = WordUtils.capitalize(format.format(date)) ?: " "
        }
        return cachedTitle
    }
}
