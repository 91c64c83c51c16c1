/*
 * A network transport that tracks why it is paused as a bit set of reasons and tells its listener
 * whenever that set changes. Reachability callbacks, permission checks against the allowed
 * network, and phone call start and stop each set or clear their own bit through pause3() and
 * isAvailable(). The transport counts as resumed only when no bit remains. listenServices2()
 * resets the reasons and registers with the network, telephony and battery sources, and
 * forgetServices2() removes those registrations.
 */
package app.transport;

import app.config5.SelectableItem;
import app.config5.SelectionController;
import app.sync.system.AbstractStateReceiver;
import app.transport2.Cancellable;

import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;

import java.util.concurrent.locks.ReentrantLock;

public abstract class AbstractPauseableTransport extends BaseTransport implements Cancellable, SelectableItem, TelephonyState.TelephonyListener, BatteryState.BatteryListener, AbstractStateReceiver.Listener {
    protected ReentrantLock lock = new ReentrantLock();
    private final BatteryState batteryState;

    private volatile boolean listening;
    protected Logger logger;
    private final SelectionController networkChecker;
    private final TelephonyState telephonyState;

    public AbstractPauseableTransport.PauseListener listener;
    private static final String TAG = "transport.PauseableTransport";
    /**
     * Bits set here bypass checks: 0x800 makes verifyNetworkPermission2() pass. listenServices2()
     * resets this to zero.
     */
    protected int overrideFlags;
    // Bit set of pause reasons: 0x1 network unreachable, 0x10 phone call, 0x800 network not permitted
    public int pauseReason = 0;

    public synchronized int getPauseReason() {
        return pauseReason;
    }

    protected AbstractPauseableTransport(Logger logger, SelectionController networkChecker, TelephonyState telephonyState, BatteryState batteryState) {
        this.logger = logger;
        this.networkChecker = networkChecker;
        this.telephonyState = telephonyState;
        this.batteryState = batteryState;
        // The state sources start listening at construction, but this transport only receives
        // their callbacks once listenServices2() adds it.
        batteryState.listen();
        telephonyState.listen();
    }

    /**
     * Roaming applies only off WiFi: isWifi=false while telephony reports roaming starts roaming
     * handling, and any other combination stops it.
     */
    protected void applyNetworkState(boolean isWifi) {
        if (!isWifi && telephonyState.isRoaming()) {
            onRoamingStarted();
        } else {
            onRoamingStopped();
        }

    }

    /**
     * Checks run in this order: the 0x800 override wins, then a match of the allowed network in
     * networkChecker, then the listener's answer. With no listener and no match the result is
     * false.
     */
    private boolean verifyNetworkPermission2() {
        boolean permission = false;
        if ((overrideFlags & 0x800) != 0) {
            logger.debug(TAG, "verifyNetworkPermission(): overridden, returning true");
            permission = true;
        } else {
            if (!networkChecker.containsId(getAllowedNetwork())) {
                if (listener != null) {
                    permission = listener.isPermitted();
                }
            } else {
                permission = true;
            }
        }
        logger.debug(TAG, "< verifyNetworkPermission(): %b", permission);
        return permission;
    }

    public abstract boolean isNetworkRestricted();

    @Override
    public String getItemId() {
        return "Any";
    }

    /**
     * Runs when the network is unreachable. It sets the unreachable bit and drops the
     * not-permitted bit; removeListener() re-evaluates permission when the network returns.
     */
    @Override
    public void addListener(SelectionController selectionController) {
        logger.debug(TAG, "onNetworkUnreachable");
        pause3(1);
        isAvailable(2048);
    }

    @Override
    public void removeListener(SelectionController selectionController) {
        logger.debug(TAG, "onNetworkReachable");
        boolean resume = false;
        lock.lock();
        try {
            // The permission bit is set before the unreachable bit is cleared, so the state never
            // passes through zero. For example, from 0x1 with no permission, pause3(0x800) gives
            // 0x801 and isAvailable(1) gives 0x800, so no resume is reported.
            if (verifyNetworkPermission2()) {
                isAvailable(2048);
                resume = true;
            } else {
                pause3(2048);
            }
            isAvailable(1);
            if (resume) {
                applyNetworkState(selectionController.containsId("WiFi"));
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    @Override
    public boolean isAvailable(int resumeFlag) {
        boolean stateChanged = false;
        boolean resume = false;
        // Only set bits are cleared. For example, pauseReason 0x11 with flag 0x10 leaves 0x1 and
        // returns false, and a later isAvailable(0x1) reaches zero and returns true. An unset bit
        // changes nothing and notifies nobody.
        if ((pauseReason & resumeFlag) != 0) {
            pauseReason &= ~resumeFlag;
            resume = (pauseReason == 0);
            stateChanged = true;
        }

        if (stateChanged && listener != null) {
            listener.onStateChanged(pauseReason, resume);
        }

        logger.debug(TAG, "resume(0x%x): %b, pauseReason = 0x%x",
                resumeFlag, resume, pauseReason);
        return resume;
    }

    @Override
    public void onCallStarted() {
        logger.debug(TAG, "onCall: 0x%h", this);
        pause3(16);
    }

    @Override
    public void onCallStopped() {
        logger.debug(TAG, "onHangup: 0x%h", this);
        isAvailable(16);
    }

    @Override
    public void setAllowedNetwork2(String allowedNetwork) {
        logger.debug(TAG, "setAllowedNetwork(%s)", allowedNetwork);
        super.setAllowedNetwork2(allowedNetwork);
        // When the transport is not restricted, the not-permitted bit is left as it was.
        if (isNetworkRestricted()) {
            if (!verifyNetworkPermission2()) {
                pause3(2048);
            } else {
                isAvailable(2048);
            }
        }
    }

    protected void forgetServices2() {
        logger.debug(TAG, "forgetServices()");
        listening = false;
        networkChecker.removeItem(this);
        telephonyState.removeListener(this);
        batteryState.removeListener(this);
    }

    protected void listenServices2() {
        logger.debug(TAG, "listenServices()");
        listening = true;
        pauseReason = 0;
        overrideFlags = 0;
        networkChecker.addItem(this);
        telephonyState.addListener(this);
        batteryState.addListener(this);
    }

    public boolean pause3(int flag) {
        int stateChanged = 0;
        boolean pause = false;
        // Returns true only when the first reason is added to an empty set, and an already-set bit
        // is a no-op. Because the bit is set before the callback, the listener's second argument
        // is always false here.
        if ((~pauseReason & flag) != 0) {
            pause = pauseReason == 0;
            pauseReason |= flag;
            stateChanged = 1;
        }
        if (stateChanged != 0 && listener != null) {
            listener.onStateChanged(pauseReason, pauseReason == 0);
        }

        logger.debug(TAG, "pause(0x%x): %b, pauseReason=0x%x", flag, pause, pauseReason);
        return pause;
    }

    public interface PauseListener extends BaseTransport.PermissionChecker, Cancellable.ProgressListener {
    }
}
