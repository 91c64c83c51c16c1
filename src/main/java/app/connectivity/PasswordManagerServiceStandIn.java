package app.connectivity;

/**
 * Stand-in for the password manager service, an outside service that this build cannot reach (the
 * tree holds no client for it). No user of it is ever connected, so none of its account states
 * hold, and the home menu and the exit handler take their "no password manager user" paths.
 */
public class PasswordManagerServiceStandIn implements ConnectivityState {

    private boolean connected;

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isWifi() {
        return connected;
    }

    @Override
    public boolean isRoaming() {
        return connected;
    }

    @Override
    public boolean isMetered() {
        return connected;
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
