package intents;

/**
 * The factory of view intents injected into the push handlers. The handlers build their
 * ACTION_VIEW intents for external links themselves, so it holds and offers nothing further.
 */
public class ViewIntentFactory {
}
