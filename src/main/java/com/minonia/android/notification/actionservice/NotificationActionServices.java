/*
 * Registry mapping integer ids to action services, iterated in the order ids were first
 * registered; registering an id again replaces its service, and getService returns null for an
 * unknown id.
 */
package com.minonia.android.notification.actionservice;

import java.util.LinkedHashMap;

public class NotificationActionServices extends LinkedHashMap<Integer, NotificationActionService> {

    public void register(int serviceId, NotificationActionService service) {
        this.put(serviceId, service);
    }

    public void unRegister(int serviceId) {
        this.remove(serviceId);
    }

    public void unRegisterAll() {
        this.clear();
    }

    public NotificationActionService getService(int serviceId) {
        return this.get(serviceId);
    }
}
