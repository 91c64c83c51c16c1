/*
 * Declares clearing and reading usage, returned as two different Usage types by get and getUsage2.
 */
package app.dv.repo;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

public interface UsageProvider {
    void clear();

    com.minonia.android.model.usage.Usage get();

    Usage getUsage2(boolean refresh, Long time);
}
