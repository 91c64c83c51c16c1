package app.analytics4;

import com.minonia.android.util.Logger;

/**
 * Names the user's cloud storage tier for analytics: a VDrive account by its plan's UI name, any
 * other account by its total quota size text. The name is trimmed; a missing one stays null.
 */
public class PlanNameFormatter {
    private final Logger logger;

    public PlanNameFormatter(Logger logger) {
        this.logger = logger;
    }

    public String formatPlanName(boolean isVDrive, String planNameOrQuota) {
        String tier = planNameOrQuota != null ? planNameOrQuota.trim() : null;
        logger.debug("i", "formatPlanName(isVDrive = %b): %s", isVDrive, tier);
        return tier;
    }
}
