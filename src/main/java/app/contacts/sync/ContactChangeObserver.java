package app.contacts.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

import com.minonia.android.util.Logger;

import permissions.PermissionChecker;

/**
 * Listener for changes to the contact database.
 *
 */
public class ContactChangeObserver extends ContentObserver {

    /**
     * TAG : String representing the class name.
     */
    private static final String TAG = ContactChangeObserver.class.getSimpleName();

    /**
     * The Observer listener.
     */
    private final ChangeListener owner;

    /**
     * The Context
     */
    private final Context context;

    /**
     * The Permission Checker Object.
     */
    private final PermissionChecker permissionChecker;

    /**
     * true if we have registered
     */
    boolean registered;

    /**
     * The Logger object.
     */
    private final Logger logger;

    /**
     * The ChangeListener interface.
     *
     */
    public interface ChangeListener {
    }

    /**
     * The Contact Content Observer constructor.
     * @param handler The handler object.
     * @param context App Context
     * @param permissionChecker Tool checks permissions.
     * @param listener The listener.
     */
    public ContactChangeObserver(Handler handler, Logger logger, Context context,
                                 PermissionChecker permissionChecker, ChangeListener listener) {
        super(handler);

        this.logger = logger;
        this.context = context;
        this.permissionChecker = permissionChecker;
        this.owner = listener;
    }

    /**
     * Registers with the Uri we observe.
     */
    public void register() {
        // The flag makes register idempotent and is set before the call. If registration throws,
        // the flag is rolled back, so a later call can retry.
        if (!registered) {
            // Without all contact permissions, registration is skipped silently. It is tried again
            // on the next register call.
            if (ContactPermissions.hasPermissions(context, permissionChecker)) {
                // the registered flag is set before registering the observer
                logger.debug(TAG, "ContactContentObserver, register");
                registered = true;
                try {
                    ContentResolver resolver = context.getContentResolver();
                    resolver.registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, false, this);

                    // set the pending contact count.
                    ((AbstractContactSync) owner).setUpdatedContactCount();
                } catch (Throwable t) {
                    logger.error(TAG, "register error: %s", t);
                    registered = false;
                }
            }
        }
    }

    /**
     * Un Registers with the Uri we observe.
     */
    public void unregister() {
        if (registered) {
            logger.debug(TAG, "ContactContentObserver, unregister");
            try {
                ContentResolver resolver = context.getContentResolver();
                resolver.unregisterContentObserver(this);
            } catch (Throwable t) {

                logger.error(TAG, "unregister error: %s", t);
            }
            // Cleared even when unregistering fails, so a later register will try again.
            registered = false;
        }
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        logger.debug(TAG, "ContactContentObserver, onChange");

        // set the pending contact count.
        ((AbstractContactSync) owner).setUpdatedContactCount();
    }
}
