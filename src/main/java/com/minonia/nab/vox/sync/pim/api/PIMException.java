package com.minonia.nab.vox.sync.pim.api;

/**
 * A failure of the contacts store: a message and a reason code (for example 12, the item's sync
 * account is not known).
 */
public class PIMException extends Exception {

    private final int reason;

    public PIMException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
