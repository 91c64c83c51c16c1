package app.auth6

/**
 * A condition met before signing in: the global config is downloaded first.
 */
interface AuthCondition {
    fun downloadGlobalConfig()
}
