// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a TV found on the network; here only the TVs a test registers with Search. The TV keeps what the phone sends its app.
package com.samsung.multiscreen;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Service {

    private final String id;
    private final String name;
    private final String model;
    private final List<String> received = new ArrayList<>();

    public Service(String id, String name, String model) {
        this.id = id;
        this.name = name;
        this.model = model;
    }

    public static Search search(Context context) {
        return new Search();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * What the phone published to the TV's app, in order: each message's event, a space, then its data.
     */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    synchronized void receive(String event, Object data) {
        received.add(event + " " + data);
    }

    public void getDeviceInfo(ResponseCallback<Device> result) {
        result.onSuccess(new Device(model));
    }

    /**
     * A web app on the TV, opened by its URL.
     */
    public Application createApplication(Uri uri, String channelId) {
        return new Application(this, channelId);
    }

    /**
     * An app installed on the TV, opened by its id.
     */
    public Application createApplication(String appId, String channelId) {
        return new Application(this, channelId);
    }
}
