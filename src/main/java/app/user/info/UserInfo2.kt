/*
 * Exposes a user uid and a map of headers.
 */
package app.user.info

public interface UserInfo2 {
  public abstract fun getUserUid(): String
  public abstract fun getHeaders(): Map<String, String>
}
