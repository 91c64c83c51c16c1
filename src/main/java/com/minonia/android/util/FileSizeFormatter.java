/*
 * Holds a size in a given ByteUnit and turns it into display text with a unit abbreviation taken
 * from resources; getBytes multiplies the size by the unit's conversion factor. The setters only
 * store flags that toString reads later, so they must be called before formatting. setHideZero and
 * setForceZero also switch on useMegaBytes, which replaces byte and kilobyte values with 0 or 1
 * megabyte. roundValue takes precedence over the per-unit choice of decimal pattern.
 */
package com.minonia.android.util;

import android.content.res.Resources;

import java.text.DecimalFormat;
import com.bridato.syncdrive.android.model.util.ByteUnit;

public class FileSizeFormatter {

    private boolean useMegaBytes;

    private ByteUnit unit;

    private final double size;

    private Resources resources;

    private boolean hideZero;

    private boolean forceZero;

    private boolean roundValue;

    public FileSizeFormatter(ByteUnit unit, double size, Resources resources) {
        this.unit = unit;
        this.size = size;
        this.resources = resources;
    }

    public double getBytes() {
        return unit.getConversionUnit() * size;
    }

    public ByteUnit getUnit() {
        return unit;
    }

    public double getSize() {
        return size;
    }

    public void setUseMegaBytes(boolean useMegaBytes) {
        this.useMegaBytes = useMegaBytes;
    }

    public void setHideZero(boolean hideZero) {
        // Turning hideZero on or off still leaves megabyte mode on, because hideZero is only read
        // inside that mode.
        useMegaBytes = true;
        this.hideZero = hideZero;
    }

    public void setForceZero(boolean forceZero) {
        this.forceZero = forceZero;
        useMegaBytes = true;
    }

    public void setRoundValue(boolean round) {
        this.roundValue = round;
    }

    @Override
    public String toString() {
        double svalue = size;
        String abbrv = unit.getAbbrv(resources);
        if (useMegaBytes && (unit == ByteUnit.KILO_BYTES || unit == ByteUnit.BYTES)) {
            // forceZero always gives 0 MB, hideZero gives 0 MB for any size not above zero, and
            // every other size shows 1 MB; for example, 512 KB shows as 1 MB, and 0 KB with
            // hideZero shows as 0 MB.
            if (forceZero || (hideZero && !(svalue > 0))) {
                svalue = 0;
            } else {
                // Sizes below one megabyte are shown as 1 MB
                svalue = 1;
            }
            abbrv = ByteUnit.MEGA_BYTES.getAbbrv(resources);
        }
        final DecimalFormat fmt;

        if (roundValue) {
            fmt = new DecimalFormat();
            svalue = Math.round(svalue);
        } else if (unit == ByteUnit.KILO_BYTES || unit == ByteUnit.BYTES) {
            //for kb and byte we want no decimals
            fmt = new DecimalFormat();
        } else {

            // Chooses a pattern from the decimal text of the value: 2.0 prints as "2.0", splits
            // into "2" and "0", and uses a plain DecimalFormat that gives "2", while 2.5 uses
            // "#0.0" and gives "2.5".
            String[] tab = String.valueOf(svalue).split("\\.");
            if (1 < tab.length) {
                if ("0".equals(tab[1])) {
                    fmt = new DecimalFormat();
                } else {
                    fmt = new DecimalFormat("#0.0");
                }
            } else
                fmt = new DecimalFormat("#0.0");
        }
        return fmt.format(svalue) + " " + abbrv;
    }

}
