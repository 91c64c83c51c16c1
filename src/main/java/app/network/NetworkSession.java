package app.network;

import java.util.HashSet;
import java.util.Set;

import app.net.BaseNetworkConfig;
import app.net.LoggingNetworkConfig;
import app.network.converter.Logger;
import com.minonia.android.network.NetworkManager;
import okhttp3.Request;

public class NetworkSession {
    private final Set<String> blockedDomains = new HashSet();
    protected final Logger log;

    public NetworkSession(Logger logger) {
        this.log = logger;
    }

    /**
     * Returns the live set itself, so callers see later blocks and clears.
     */
    public final Set<String> getBlockedDomains() {
        return this.blockedDomains;
    }

    public final boolean hasBlockedDomains() {
        return !this.blockedDomains.isEmpty();
    }

    /**
     * Empty hook: onNetworkException calls it while holding the session lock and passes an error
     * code, which RetryInterceptorBase sets to 56 for an unverified peer.
     */
    public void handleNetworkException(int i, Exception exc, Request request) {
    }

    public final synchronized void onNetworkException(int i, Exception exc, Request request) {
        this.log.debug("NetworkSession", "onNetworkException() called");
        handleNetworkException(i, exc, request);
    }

    /**
     * Each ID is registered only if it is free, so a service the caller installed beforehand is
     * kept.
     */
    public void registerBuildServices(NetworkManager networkManager) {
        if (!networkManager.isBuildServiceRegistered(16777216)) {
            networkManager.registerNetworkBuildService(16777216, new BaseNetworkConfig(this.log));
        } else {
            this.log.debug("NetworkSession", "Skipping DefaultNetworkBuildService registration as NSID_BUILDSERVICE_DEFAULT (0x%x) is already used by Caller", Integer.valueOf(16777216));
        }
        if (!networkManager.isBuildServiceRegistered(33554432)) {
            networkManager.registerNetworkBuildService(33554432, new LoggingNetworkConfig(this.log));
        } else {
            this.log.debug("NetworkSession", "Skipping NetworkRecoveryBuildService registration as NSID_BUILDSERVICE_NETWORK_RECOVERY (0x%x) is already used by Caller", Integer.valueOf(33554432));
        }
    }

    public final synchronized void removeBlockedDomains(Set<String> set) {
        this.blockedDomains.removeAll(set);
    }

    public synchronized void clearBlockedDomains() {
        this.log.debug("NetworkSession", "clear blocked domain list");
        this.blockedDomains.clear();
    }

    public final synchronized void blockDomain(String domain) {
        this.blockedDomains.add("https://" + domain);
    }

    public boolean isRetryEnabled() {
        return false;
    }

    /**
     * Returning false makes RetryInterceptorBase fail every request with code 57 before sending
     * it.
     */
    public boolean isNetworkRecoveryEnabled() {
        return true;
    }
}
