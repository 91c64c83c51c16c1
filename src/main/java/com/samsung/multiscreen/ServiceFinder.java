/*
 * Base for service discovery mechanisms: subclasses implement discover and isSearching and feed
 * results through addService and removeAndNotify. Services live in a copy-on-write list, so
 * findService can iterate without a lock while adds and removes lock the list itself. A finder
 * built with a listener forwards each new service to it and each removal to its manager; one built
 * with the no-arg constructor keeps a null listener and notifies nobody.
 */
package com.samsung.multiscreen;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ServiceFinder {

    /*
    * Interface methods that must be overwritten by anyone implementing a
    * ServiceFinder.
    */
    public abstract void discover();

    public abstract boolean isSearching();

    /*
    * Methods and fields common to all finders.
    */
    boolean searching = false;
    private ServiceManager.ServiceListener listener;
    private List<Service> services = new CopyOnWriteArrayList<Service>();
    private List<ServiceManager.ServiceListener> serviceListeners = new CopyOnWriteArrayList<ServiceManager.ServiceListener>();

    protected ServiceFinder() {
    }

    ServiceFinder(ServiceManager.ServiceListener listener) {
		this.listener = listener;
	}

	/**
	 * Deduplicates by Service.equals under the list lock and calls the listener outside the lock,
	 * only for a service not already present; a null service is ignored.
	 */
	protected void addService(final Service service) {
        if (service == null) {
            return;
        }

        boolean added = false;

        synchronized (services) {
            if (!services.contains(service)) {
                services.add(service);
                added = true;
            }
        }

        if (added) {
                if (listener != null)
                {
                	((ServiceManager.InternalListener) listener).onServiceFound(service);
                }
        }
    }

    protected synchronized void clearServices() {
        services.clear();
    }

    protected Service findService(final String serviceId) {
        for (Service service : services) {
            if (service.getId().equals(serviceId)) {
                return service;
            }
        }

        return null;
    }

    void removeService(final Service service) {
        synchronized (services) {
            services.remove(service);
        }
    }

    void removeAndNotify(final Service service) {
        if (service == null) {
            return;
        }

        removeService(service);

        if (listener != null) {
                ServiceManager.notifyServiceRemoved(((ServiceManager.InternalListener) listener).getManager(), service);
        }
    }
    
    @Override
    public boolean equals(Object arg0) {
    	// Two finders are equal when they are of the same class, whatever services they hold.
    	return this.getClass().getName().equals(arg0.getClass().getName());
    }
}
