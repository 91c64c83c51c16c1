package presentation

/**
 * Drives the storage usage screen: loads the usage report again, and turns byte counts into the
 * texts and percentages the screen shows.
 */
interface StorageUsagePresentable {

    /** Fetches the usage report again; the screen is told when it is in. */
    fun refresh()

    /** The size as the screen shows it, e.g. "2.5 GB". */
    fun getUnitValue(planSize: Long): String

    /** usage as a whole percentage of planSize (whose shown value is unitValue). */
    fun calculatePercent(usage: Long, planSize: Long, unitValue: String): Int

    /** The plan's name, the screen's title. */
    fun getLabel(): String

    /** Whether the plan's usage is never shown as critical (red) however full it is. */
    fun isCritical(plan: Int): Boolean
}
