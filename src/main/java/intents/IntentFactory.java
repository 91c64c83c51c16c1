package intents;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the plain intents the app starts its screens, services and receivers with, so that their
 * makers can be handed a factory instead of building intents themselves.
 */
public class IntentFactory {

    /**
     * An explicit intent for the given component class.
     */
    public Intent create(Context context, Class<?> component) {
        return new Intent(context, component);
    }

    public Intent createIntent(Context context, Class<?> component) {
        return create(context, component);
    }

    public Intent getIntent(Context context, Class<?> component) {
        return create(context, component);
    }

    /**
     * An intent with the given action, as sent in local broadcasts.
     */
    public Intent newIntent(String action) {
        return new Intent(action);
    }
}
