/*
 * Base TemporalAccessor that derives get from getLong plus a range check, and derives range from
 * isSupported, which a subclass provides. Queries for zone id, chronology and precision answer
 * null; other queries run against this object.
 */
package app.time.temporal;

import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;
import org.threeten.bp.temporal.ValueRange;

public abstract class AbstractTemporalAccessor implements TemporalAccessor {
    @Override
    public int get(TemporalField field) {
        // getLong supplies the value and checkValidIntValue throws if it lies outside the field's
        // range or does not fit in an int.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public <R> R query(TemporalQuery<R> query) {
        if (query == TemporalQueries.zoneId() || query == TemporalQueries.chronology() || query == TemporalQueries.precision()) {
            return null;
        }
        return query.queryFrom(this);
    }

    @Override
    public ValueRange range(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            // Fields outside ChronoField compute their own range from this object, so isSupported
            // is not consulted for them.
            return field.rangeRefinedBy(this);
        }
        if (!isSupported(field)) {
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        return field.range();
    }
}
