/*
 * Base temporal whose amount-based plus and minus and adjuster-based with hand the work to the
 * amount or adjuster. Unit-based minus is derived from plus.
 */
package app.time.temporal;

import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalAmount;
import org.threeten.bp.temporal.TemporalUnit;

public abstract class AbstractTemporal extends AbstractTemporalAccessor implements Temporal {
    public Temporal minus(TemporalAmount amountToSubtract) {
        return amountToSubtract.subtractFrom(this);
    }

    @Override
    public Temporal minus(long amountToSubtract, TemporalUnit unit) {
        // Negating Long.MIN_VALUE overflows back to itself. That case instead adds Long.MAX_VALUE
        // and then 1, which together add 2^63 units, as subtracting MIN_VALUE requires.
        return (amountToSubtract == Long.MIN_VALUE) ? plus(Long.MAX_VALUE,
                unit).plus(1, unit) : plus(-amountToSubtract, unit);
    }

    public Temporal plus(TemporalAmount amountToAdd) {
        return amountToAdd.addTo(this);
    }

    @Override
    public Temporal with(TemporalAdjuster adjuster) {
        return adjuster.adjustInto(this);
    }
}
