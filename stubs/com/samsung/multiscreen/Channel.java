// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a channel to an app on a TV; with no TV here, nothing comes back from the other end.
package com.samsung.multiscreen;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners are called on the calling thread.
 */
public class Channel {

    public interface OnConnectListener {

        void onConnected(Client client);
    }

    /**
     * Told when this end's connection ends.
     */
    public interface OnDisconnectListener {

        void onConnectionLost(Client client);
    }

    /**
     * Told when another client, such as the TV app, leaves the channel; here none ever joins.
     */
    public interface OnClientDisconnectListener {

        void onConnectionLost(Client client);
    }

    public interface OnMessageListener {

        void onMessage(Message message);
    }

    private final String channelId;
    private final Map<String, List<OnMessageListener>> messageListeners = new HashMap<>();
    private OnConnectListener onConnectListener;
    private OnDisconnectListener onDisconnectListener;
    private OnClientDisconnectListener onClientDisconnectListener;
    private Client me;
    private boolean debug;
    private int connectionTimeout;

    Channel(String channelId) {
        this.channelId = channelId;
    }

    public boolean isConnected() {
        return me != null;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Milliseconds without a message from the other end before the connection counts as lost; with
     * no TV at the other end, none is awaited.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        onConnectListener = listener;
    }

    public void setOnDisconnectListener(OnDisconnectListener listener) {
        onDisconnectListener = listener;
    }

    public void setOnClientDisconnectListener(OnClientDisconnectListener listener) {
        onClientDisconnectListener = listener;
    }

    public void addOnMessageListener(String event, OnMessageListener listener) {
        List<OnMessageListener> listeners = messageListeners.get(event);
        if (listeners == null) {
            listeners = new ArrayList<>();
            messageListeners.put(event, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Sends the event to the target, "host" being the TV app. No TV app is here to answer.
     */
    public void publish(String event, Object data, String target) {
        if (debug) {
            Log.d("Channel", channelId + ": " + event + " to " + target + ", " + data);
        }
    }

    public void connect(Map<String, String> attributes, ResponseCallback<Client> result) {
        if (me != null) {
            result.onError(new ChannelException(-1, "Already connected"));
            return;
        }
        me = new Client(this);
        if (onConnectListener != null) {
            onConnectListener.onConnected(me);
        }
        result.onSuccess(me);
    }

    public void disconnect(ResponseCallback<Client> result) {
        Client client = me;
        if (client == null) {
            result.onError(new ChannelException(-1, "Not connected"));
            return;
        }
        me = null;
        if (onDisconnectListener != null) {
            onDisconnectListener.onConnectionLost(client);
        }
        result.onSuccess(client);
    }
}
