/*
 * Ends a ServiceSearch's discovery window when the timer fires, marking it completed and then
 * reporting each non-null service to its listener.
 */
package com.samsung.multiscreen;

import java.util.List;
import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final ServiceSearch owner;

    SearchTimerTask(ServiceSearch owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Set first so network-available callbacks, which replay services only after completion,
        // see it.
        owner.searchCompleted = true;
        List<Service> services = ServiceSearch.getServices(owner);
        for (int i = 0; i < services.size(); i++) {
            Service service = services.get(i);
            if (service == null) {
                continue;
            }

            ((ServiceManager.InternalListener) owner.listener).onServiceFound(service);
        }
    }
}
