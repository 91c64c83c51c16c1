/*
 * Two-method contract over an OkHttp Response: a yes/no check, and building a follow-up Request
 * from the same response.
 */
package auth;

import okhttp3.Request;
import okhttp3.Response;

public interface AuthorizationHandler
{
  abstract boolean shouldProceedAuthorization(Response request);
  abstract Request getAuthorizationToken(Response request);

}
