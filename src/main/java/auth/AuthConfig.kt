package auth

import app.auth6.ChunkProgressState

/**
 * The secondary auth configuration. When enabled, the application registers it on the ATP auth
 * helper's listener list, and it keeps the context token the helper hands on after each sign-in.
 * An enabled configuration stays on that list; a disabled one is dropped.
 */
class AuthConfig(private val enabled: Boolean) : ChunkProgressState {
    var contextToken: String? = null
        private set

    fun isEnabled(): Boolean = enabled

    override fun isFinished(): Boolean = enabled

    override fun onContextTokenChanged(contextToken: String?) {
        this.contextToken = contextToken
    }
}
