package com.pelvatix.smartview.event;

public enum Event
{
    /**
     * Indicate tv found and added to the list
     */
    TV_FOUND,
    /**
     * Indicate tv lost from the list
     */
    TV_LOST,
    /**
     * Indicate no tv found
     */
    TV_NOT_FOUND,
    CONNECTED,
    DISCONNECTED;

    /**
     * Returns the constant name so the value matches the enum identifier exactly, e.g. "TV_FOUND".
     */
    @Override
    public String toString()
    {
        return name( );
    }
}
