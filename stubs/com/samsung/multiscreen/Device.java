// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: the details of a TV.
package com.samsung.multiscreen;

public class Device {

    private final String model;

    Device(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
