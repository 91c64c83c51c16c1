package app.tracking2;

/**
 * Runnable to wrap Tracking events in a task.
 */
 class TrackingEventRunnable implements Runnable {
    final Tracker tracker;
    final String eventName;

    /**
     * Stores the tracker and event name so the event can be logged later on whatever thread runs
     * this task.
     */
    TrackingEventRunnable(Tracker tracker, String eventName) {
        this.tracker = tracker;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        // Logs through the tracker's logger at error level with a null throwable, using a fixed
        // tag.
        tracker.logger.e("tracking/events", eventName, null);
    }
}
