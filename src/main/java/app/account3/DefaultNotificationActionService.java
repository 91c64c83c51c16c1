/*
 * Action service whose execute ignores its action id and intent; the constructor only passes the
 * context on to the base class.
 */
package app.account3;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.notification.actionservice.AbstractNotificationActionService;

public class DefaultNotificationActionService extends AbstractNotificationActionService{
    public DefaultNotificationActionService(Context context) {
        super(context);
    }

    @Override
    public void execute(int actionId, Intent data) {
    }
}
