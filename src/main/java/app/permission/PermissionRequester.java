package app.permission;

/**
 * Asks for permissions and hears the answer: PermissionManager.requestWithCallback requests the item
 * that createRequest gives and hands the grant results to onResult.
 */
public interface PermissionRequester {

    /** result: the grant results (int[]) of the request. */
    void onResult(int requestCode, Object result);

    PermissionItem createRequest(Object request);
}
