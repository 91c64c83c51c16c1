// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: a TV found on the network; here only the TVs a test registers with Search.
package com.samsung.multiscreen;

import android.content.Context;
import android.net.Uri;

public class Service {

    private final String id;
    private final String name;
    private final String model;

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

    public void getDeviceInfo(a0_2<Device> result) {
        result.onSuccess(new Device(model));
    }

    /**
     * A web app on the TV, opened by its URL.
     */
    public Application createApplication(Uri uri, String channelId) {
        return new Application(channelId);
    }

    /**
     * An app installed on the TV, opened by its id.
     */
    public Application createApplication(String appId, String channelId) {
        return new Application(channelId);
    }
}
