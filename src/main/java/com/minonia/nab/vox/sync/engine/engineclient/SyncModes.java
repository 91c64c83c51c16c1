package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * The SyncML sync modes (alert codes) a database is synced with. The "changes only" modes send just
 * what changed since the last sync; their full counterparts (slow sync, refresh) exchange every item.
 */
public final class SyncModes {

    public static final int TWO_WAY = 200;
    public static final int SLOW_SYNC = 201;
    public static final int ONE_WAY_FROM_CLIENT = 202;
    public static final int REFRESH_FROM_CLIENT = 203;
    public static final int ONE_WAY_FROM_SERVER = 204;
    public static final int REFRESH_FROM_SERVER = 205;

    private SyncModes() {
    }

    /**
     * The mode to use once the server changed: the new server knows none of the items, so every
     * changes-only mode becomes its full counterpart.
     */
    public static int forServerChange(int mode) {
        return SyncModeHelper.toPendingStatus(mode);
    }

    /**
     * Tells full modes (pending a complete exchange of the database) from changes-only modes.
     */
    public static final class SyncModeHelper {

        private SyncModeHelper() {
        }

        /** Whether the mode exchanges every item: slow sync or a refresh. */
        public static boolean isPendingStatus(int mode) {
            return mode == SLOW_SYNC || mode == REFRESH_FROM_CLIENT || mode == REFRESH_FROM_SERVER;
        }

        /** The full counterpart of a changes-only mode; any other mode is returned as it is. */
        public static int toPendingStatus(int mode) {
            switch (mode) {
                case TWO_WAY:
                    return SLOW_SYNC;
                case ONE_WAY_FROM_CLIENT:
                    return REFRESH_FROM_CLIENT;
                case ONE_WAY_FROM_SERVER:
                    return REFRESH_FROM_SERVER;
                default:
                    return mode;
            }
        }
    }
}
