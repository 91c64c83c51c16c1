/*
 * Reports a lost service to the manager's listener and then, if a search exists and still has a
 * matching entry, removes that search's entry from the finder; with no listener nothing is done at
 * all.
 */
package com.samsung.multiscreen;

class ServiceEventTask implements Runnable {
    final ServiceManager manager;
    final Service service;

    ServiceEventTask(ServiceManager manager, Service service) {
        this.manager = manager;
        this.service = service;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.onServiceLost(service);
            if (manager.search != null) {
                Service mostRecentService = manager.search.lookup(service);
                if (mostRecentService != null) {
                    manager.finder.removeService(mostRecentService);
                }
            }
        }
    }

}
