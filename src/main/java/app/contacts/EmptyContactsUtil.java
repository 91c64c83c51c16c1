package app.contacts;

import com.bridato.syncdrive.android.ui.nab.util.NabContactsUtil;

/**
 * Contacts util that always reports no contacts.
 */
public class EmptyContactsUtil implements NabContactsUtil {
    @Override
    public int getContactCount() {
        // Always zero, whatever contacts exist on the device.
        return 0;
    }
}
