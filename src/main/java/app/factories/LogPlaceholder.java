package app.factories;

/**
 * Logging helper handed to the base activities by SingletonFactory; it holds no state.
 */
public class LogPlaceholder {
}
