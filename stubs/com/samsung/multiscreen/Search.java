// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a search for TVs; it finds only the TVs registered with it, none on this machine.
package com.samsung.multiscreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are called on the calling thread, during start, stop, register and unregister.
 */
public class Search {

    public interface OnStartListener {

        void onStart();
    }

    public interface OnStopListener {

        void onStop();
    }

    public interface OnServiceFoundListener {

        void onFound(Service service);
    }

    public interface OnServiceLostListener {

        void onLost(Service service);
    }

    private static final List<Service> registered = new ArrayList<>();
    private static final List<Search> running = new ArrayList<>();

    private OnStartListener onStartListener;
    private OnStopListener onStopListener;
    private OnServiceFoundListener onServiceFoundListener;
    private OnServiceLostListener onServiceLostListener;
    private boolean searching;

    Search() {
    }

    /**
     * For tests only: nothing in the app calls it. Running searches find the TV at once, later
     * ones when they start.
     */
    public static void register(Service service) {
        List<Search> searches;
        synchronized (Search.class) {
            registered.add(service);
            searches = new ArrayList<>(running);
        }
        for (Search search : searches) {
            search.found(service);
        }
    }

    /**
     * For tests only: running searches lose the TV.
     */
    public static void unregister(Service service) {
        List<Search> searches;
        synchronized (Search.class) {
            if (!registered.remove(service)) {
                return;
            }
            searches = new ArrayList<>(running);
        }
        for (Search search : searches) {
            if (search.onServiceLostListener != null) {
                search.onServiceLostListener.onLost(service);
            }
        }
    }

    public boolean isSearching() {
        return searching;
    }

    public void setOnStartListener(OnStartListener listener) {
        onStartListener = listener;
    }

    public void setOnStopListener(OnStopListener listener) {
        onStopListener = listener;
    }

    public void setOnServiceFoundListener(OnServiceFoundListener listener) {
        onServiceFoundListener = listener;
    }

    public void setOnServiceLostListener(OnServiceLostListener listener) {
        onServiceLostListener = listener;
    }

    public void start() {
        List<Service> services;
        synchronized (Search.class) {
            if (searching) {
                return;
            }
            searching = true;
            running.add(this);
            services = new ArrayList<>(registered);
        }
        if (onStartListener != null) {
            onStartListener.onStart();
        }
        for (Service service : services) {
            found(service);
        }
    }

    public void stop() {
        synchronized (Search.class) {
            if (!searching) {
                return;
            }
            searching = false;
            running.remove(this);
        }
        if (onStopListener != null) {
            onStopListener.onStop();
        }
    }

    private void found(Service service) {
        if (onServiceFoundListener != null) {
            onServiceFoundListener.onFound(service);
        }
    }
}
