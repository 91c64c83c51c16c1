package hux;

/**
 * The session's handle for the home user experience, injected into the sign-up and main menu
 * screens. The screens only hold it; it carries no state of its own.
 */
public class HuxManager {
}
