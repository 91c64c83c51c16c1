package com.minonia.mobilecomponents.android.messageminder;

import java.util.concurrent.Semaphore;

import javax.inject.Provider;

/**
 * Per-type configuration: the handler that stores messages, the id state store, and providers for
 * the minimum and maximum counts.
 */
public class MessageTypeConfig {

    private final MessageStore handler;

    private final MessageStateStore store;

    private final Provider<Integer> minCountProvider;

    private final Provider<Integer> maxCountProvider;

    private final Semaphore lock = new Semaphore(1);

    /**
     * The maximum comes before the minimum in this parameter list, so callers must keep that order
     * or the two limits get swapped.
     */
    public MessageTypeConfig(MessageStore handler, MessageStateStore store, Provider<Integer> maxCountProvider, Provider<Integer> minCountProvider)
    {
        this.handler = handler;
        this.store = store;
        this.maxCountProvider = maxCountProvider;
        this.minCountProvider = minCountProvider;
    }

    /**
     * Get the message handler to be used for the message type
     *
     * @return The message handler
     */
    public MessageStore getHandler() {
        return handler;
    }

    /**
     * Get a provider for the maximum message count of this message type
     *
     * @return The maximum count provider
     */
    public Provider<Integer> getMaxCountProvider() {
        return maxCountProvider;
    }

    /**
     * Get a provider for the minimum message count of this message type
     *
     * @return The minimum count provider
     */
    public Provider<Integer> getMinCountProvider() {
        return minCountProvider;
    }

    /** Held while a backup task works on this type; one backup of a type runs at a time. */
    public Semaphore getLock() {
        return lock;
    }

    public MessageStateStore getStore() {
        return store;
    }

    /** The device-side store of this type's messages (the handler). */
    public MessageStore getDeviceStore() {
        return handler;
    }

    /** The backup state store of this type (the store). */
    public MessageStateStore getStateStore() {
        return store;
    }

    /** How many messages one upload request carries: the maximum count. */
    public Provider<Integer> getUploadBatchSize() {
        return maxCountProvider;
    }

    /** How many message ids one delete request carries: the minimum count. */
    public Provider<Integer> getDeleteBatchSize() {
        return minCountProvider;
    }
}
