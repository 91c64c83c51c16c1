/*
 * Holds an event name, optional data, the sending client, the channel and raw payload bytes. The
 * constructor rejects a null event or sender, equality and hashing compare every field with the
 * payload compared by content, and toString shows only event, data and sender.
 */
package com.samsung.multiscreen;

import java.util.Arrays;

import lombok.NonNull;

public class Message {
    @NonNull
    private final Channel device;
    @NonNull
    private final String event;
    private final Object data;
    @NonNull
    private final Client from;
    private final byte[] payload;

    /**
     * Only event and from are checked, each throwing NullPointerException named after the field;
     * device and payload are stored as given.
     */
    Message(@NonNull Channel device, @NonNull String event, Object data, @NonNull Client from, byte[] payload) {
        if (event == null) {
            throw new NullPointerException("event");
        } else if (from == null) {
            throw new NullPointerException("from");
        } else {
            this.device = device;
            this.event = event;
            this.data = data;
            this.from = from;
            this.payload = payload;
        }
    }

    public Object getData() {
        return this.data;
    }

    @NonNull
    public String getEvent() {
        return this.event;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        // Fields are compared in the order device, event, data, sender, payload, with two nulls
        // counting as equal.
        Message other = (Message) o;
        Channel this$device = this.device;
        Channel other$device = other.device;
        if (this$device == null) {
            if (other$device != null) {
                return false;
            }
        } else if (!this$device.equals(other$device)) {
            return false;
        }
        String this$event = this.event;
        String other$event = other.event;
        if (this$event == null) {
            if (other$event != null) {
                return false;
            }
        } else if (!this$event.equals(other$event)) {
            return false;
        }
        Object this$data = this.data;
        Object other$data = other.data;
        if (this$data == null) {
            if (other$data != null) {
                return false;
            }
        } else if (!this$data.equals(other$data)) {
            return false;
        }
        Client this$from = this.from;
        Client other$from = other.from;
        if (this$from == null) {
            if (other$from != null) {
                return false;
            }
        } else if (!this$from.equals(other$from)) {
            return false;
        }
        // Payload arrays are compared element by element, so two messages with equal bytes in
        // distinct arrays are equal.
        return Arrays.equals(this.payload, other.payload);
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 59 and adds that field's hash, with null
        // counting as 0; e.g. the device step gives 1*59 + device hash.
        int i2 = 0;
        Channel $device = this.device;
        int i3 = ($device == null ? 0 : $device.hashCode()) + 59;
        String $event = this.event;
        int i4 = (i3 * 59) + ($event == null ? 0 : $event.hashCode());
        Object $data = this.data;
        int i5 = (i4 * 59) + ($data == null ? 0 : $data.hashCode());
        Client $from = this.from;
        if ($from != null) {
            i2 = $from.hashCode();
        }
        return ((((i5 * 59) + i2) * 59) + Arrays.hashCode(this.payload));
    }

    @Override
    public String toString() {
        // Device and payload are left out of the text.
        return "Message(event=" + this.event + ", data=" + this.data + ", from=" + this.from + ")";
    }
}
