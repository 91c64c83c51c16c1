/*
 * Exposes a user's id, active and premium flags, access token, headers and params, and parses an
 * expiry Date from a token.
 */
package app.ixvavio.trash

import java.util.Date

public interface UserSession {
  public abstract val userId: String
  public abstract val isActive: Boolean
  public abstract val accessToken: String
  public abstract val isPremium: Boolean
  public abstract val headers: HashMap<String, String>
  public abstract val params: Map<String, String>
  public abstract fun parseExpiry(accessToken: String): Date
}
