package app.gate;

/**
 * The screen that hosts the flashback story rows (FlashbackFragment); the row adapters hand item
 * selections back to it.
 */
public interface GateHost {
}
