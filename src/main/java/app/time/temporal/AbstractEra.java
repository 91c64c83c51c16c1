/*
 * Base for an era value that acts as a temporal accessor with exactly one field, ERA, whose value
 * is getValue(). Field reads, support checks and range checks agree: ERA is the only ChronoField
 * answered, and other ChronoFields raise UnsupportedTemporalTypeException. Fields outside
 * ChronoField are handed to the field itself. Queries report ERAS precision and null for
 * chronology, zone, offset, date and time.
 */
package app.time.temporal;

import java.util.Locale;

import org.threeten.bp.chrono.Era;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

public abstract class AbstractEra extends AbstractTemporalAccessor implements Era {
    @Override
    public Temporal adjustInto(Temporal temporal) {
        // Writes this era into the target; e.g. an era with value 1 asks the target for its ERA
        // field set to 1, and the target decides whether it supports that.
        return temporal.with(ChronoField.ERA, getValue());
    }

    @Override
    public int get(TemporalField field) {
        if (field == ChronoField.ERA) {
            return getValue();
        }
        // For non-ERA fields, range throws on an unsupported ChronoField before getLong is
        // reached. checkValidIntValue then rejects values outside the field's range.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    public String getDisplayName(TextStyle style, Locale locale) {
        DateTimeFormatterBuilder datetimeformatterbuilder = new DateTimeFormatterBuilder();
        datetimeformatterbuilder.appendText(ChronoField.ERA, style);
        // The formatter holds only the era text field, so it reads ERA from this object and
        // renders it in the given style and locale.
        return datetimeformatterbuilder.toFormatter(locale).format(this);
    }

    @Override
    public long getLong(TemporalField field) {
        if (field == ChronoField.ERA) {
            return getValue();
        }
        if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        return field.getFrom(this);
    }

    @Override
    public boolean isSupported(TemporalField field) {
        if (field instanceof ChronoField) {
            return field == ChronoField.ERA;
        }
        // A null field is reported as unsupported instead of throwing.
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.precision()) {
            return (R) ChronoUnit.ERAS;
        }
        if (query == TemporalQueries.chronology() || query == TemporalQueries.zone() || query == TemporalQueries.zoneId() || query == TemporalQueries.offset()
                || query == TemporalQueries.localDate() || query == TemporalQueries.localTime()) {
            return null;
        }
        return query.queryFrom(this);
    }
}
