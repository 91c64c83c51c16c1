/*
 * Registry of NotificationDecorator objects keyed by integer group type, iterated in
 * first-registration order. Registering a type again replaces its decorator, and getService
 * returns null when no decorator is registered for that type.
 */
package com.minonia.android.notification.buildservice;

import java.util.LinkedHashMap;

import app.notification.NotificationDecorator;

public class NotificationBuildServices extends LinkedHashMap<Integer, NotificationDecorator> {

    public void register(int abstractNotificGroupType, NotificationDecorator service) {
        this.put(abstractNotificGroupType, service);
    }

    public void unRegister(int abstractNotificGroupType) {
        this.remove(abstractNotificGroupType);
    }

    public void unRegisterAll() {
        this.clear();
    }

    public NotificationDecorator getService(int abstractNotificGroupType) {
        return this.get(abstractNotificGroupType);
    }
}
