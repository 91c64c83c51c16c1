package ads;

/**
 * Handed to an ad container to hear about its ads. The app's container shows no ads and never
 * calls back, so the callback carries no events.
 */
public interface AdCallback {
}
