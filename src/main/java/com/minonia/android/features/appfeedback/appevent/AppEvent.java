package com.minonia.android.features.appfeedback.appevent;

import app.config.provider.DateUtils2;

import java.io.Serializable;

public class AppEvent implements Serializable {
	private static final long serialVersionUID = -3944060101747965831L;
	
	private final String name;
	private final long time;
	private final int weight;
	
	public AppEvent(String name, long time, int weight) {
		this.name = name;
		this.time = time;
		this.weight = weight;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AppEvent)) {
			return false;
		}
		
		AppEvent otherEvent = (AppEvent) other;
		// Two events are equal only when name, weight and time all match; name must not be null or
		// this throws. hashCode is overridden to match.
		return name.equals(otherEvent.name) && weight == otherEvent.weight && time == otherEvent.time;
	}
	
	@Override
	public int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (int) (time ^ (time >>> 32));
		result = 31 * result + weight;
		return result;
	}
	
	public String getDebugString() {
		// Output is name, weight and formatted time joined by colons, for example a weight of 3
		// gives "name:3:<time>".
		return String.format("%s:%d:%s", name, weight, DateUtils2.formatTimestamp(time));
	}
	
	public String getName() {
		return name;
	}
	
	public long getTime() {
		return time;
	}
	
	public int getWeight() {
		return weight;
	}
	
	@Override
	public String toString() {
		return getDebugString();
	}
}
