package app.gate;

/**
 * A main menu screen (StandAloneMainMenuActivity) that takes part in the menu gate.
 */
public interface MenuGateListener {
}
