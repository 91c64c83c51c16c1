/*
 * Marker implementation of the bridge's subscription options that adds no members.
 */
package app.bridge.callback;

import app.bridge.EventBridge;

class EmptyListener implements EventBridge.SubscriptionOptions {
}
