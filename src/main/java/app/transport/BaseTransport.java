/*
 * Holds the allowed network name, which is null until setAllowedNetwork2() is first called;
 * subclasses override that setter to react to changes.
 */
package app.transport;

public class BaseTransport {

    private String allowedNetwork;

    public String getAllowedNetwork() {
        return allowedNetwork;
    }

    protected void setAllowedNetwork2(String allowedNetwork) {
        this.allowedNetwork = allowedNetwork;
    }


    public interface PermissionChecker {
        boolean isPermitted();
    }


}
