package auth;

import okhttp3.a0_2;
import okhttp3.e0_2;

public interface AuthorizationHandler
{
  abstract boolean shouldProceedAuthorization(e0_2 request);
  /**
   * Returns the authorization token for the request; paired with shouldProceedAuthorization.
   */
  abstract a0_2 getAuthorizationToken(e0_2 request);

}
