package app.di.placeholder;

/**
 * Empty type with no state or behaviour.
 */
public class Marker {
}
