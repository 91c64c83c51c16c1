/*
 * Wraps a platform LocaleList in a LocaleSource and forwards lookup, equality, hashing and text to
 * it.
 */
package app.compat;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {

    static {
        // Builds an empty LocaleList once, when the class is initialized, and discards it.
        new LocaleList(new Locale[0]);
    }

    private LocaleSource source;

    private LocaleListCompat(final LocaleSource source) {
        this.source = source;
    }

    public static LocaleListCompat wrap(final LocaleList localeList) {
        return new LocaleListCompat(new LocaleListWrapper(localeList));
    }

    public Locale get(final int n) {
        return this.source.get(n);
    }

    @Override
    public boolean equals(final Object o) {
        // Two wrappers are equal only when their sources are equal, so equality follows the
        // wrapped lists rather than wrapper identity.
        return o instanceof LocaleListCompat && this.source.equals(((LocaleListCompat) o).source);
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public String toString() {
        return this.source.toString();
    }

}
