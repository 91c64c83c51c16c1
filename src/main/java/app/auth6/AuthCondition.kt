package app.auth6

/**
 * A condition met before signing in: the global config is downloaded first. The sign-in calls it as
 * its [ChangeListener].
 */
interface AuthCondition : ChangeListener {
    fun downloadGlobalConfig()

    override fun onChanged() = downloadGlobalConfig()
}
