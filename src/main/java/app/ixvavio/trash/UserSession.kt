package app.ixvavio.trash

import java.util.Date

/**
 * Session data a request needs: identity, type, headers and query params.
 */
public interface UserSession {
  public abstract fun getUserId(): String
  public abstract fun isActive(): Boolean
  public abstract fun getUserType(): String
  public abstract fun isPremium(): Boolean
  public abstract fun getHeaders(): HashMap<String, String>
  public abstract fun getParams(): Map<String, String>
  /**
   * Reads the expiry time out of the given access token.
   */
  public abstract fun parseExpiry(accessToken: String): Date
}
