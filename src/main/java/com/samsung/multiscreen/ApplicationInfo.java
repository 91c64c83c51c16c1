/*
 * Holds an immutable snapshot of one application's id, running flag, name and version, built only
 * through fromMap from a parsed map keyed by "id", "running", "name" and "version". The
 * constructor rejects null strings, and equals, hashCode and toString all work over those four
 * fields.
 */
package com.samsung.multiscreen;

import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

/**
 * The ApplicationInfo gathers all the information about the application.
 */
public class ApplicationInfo {
	@NonNull private final String applicationId;
	private final boolean running;
	@NonNull private final String applicationName;
	@NonNull private final String applicationVersion;
	
	/**
	 * Private, so fromMap is the only way in; each requireNonNull throws NullPointerException
	 * carrying the parameter name, e.g. "name", when that value is null.
	 */
	private ApplicationInfo(@NonNull final String id, final boolean running, @NonNull final String name, @NonNull final String version) {
		super();
		Objects.requireNonNull(id, "id");
		Objects.requireNonNull(name, "name");
		Objects.requireNonNull(version, "version");
		this.applicationId = id;
		this.running = running;
		this.applicationName = name;
		this.applicationVersion = version;
	}

	/**
	 * The casts throw ClassCastException if a value has another type; a missing "running" entry
	 * throws NullPointerException when the null Boolean is unboxed, before the constructor runs.
	 */
	static ApplicationInfo fromMap(@NonNull Map<String, Object> info) {
		Objects.requireNonNull(info, "info");
		final String id = (String)info.get("id");
		final boolean running = (Boolean)info.get("running");
		final String name = (String)info.get("name");
		final String version = (String)info.get("version");
		return new ApplicationInfo(id, running, name, version);
		
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ApplicationInfo)) {
			return false;
		}
		ApplicationInfo other = (ApplicationInfo) o;
		if (applicationId == null ? other.applicationId != null : !applicationId.equals(other.applicationId)) {
			return false;
		}
		if (running != other.running) {
			return false;
		}
		if (applicationName == null ? other.applicationName != null : !applicationName.equals(other.applicationName)) {
			return false;
		}
		if (applicationVersion == null ? other.applicationVersion != null : !applicationVersion.equals(other.applicationVersion)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = result * 59 + (applicationId == null ? 0 : applicationId.hashCode());
		// True adds 79 and false 97, so two infos differing only in running differ in hash by 18 ×
		// 59 × 59 = 62658, since two more multiplications by 59 follow.
		result = result * 59 + (running ? 79 : 97);
		result = result * 59 + (applicationName == null ? 0 : applicationName.hashCode());
		result = result * 59 + (applicationVersion == null ? 0 : applicationVersion.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ApplicationInfo(id=" + applicationId + ", running=" + running + ", name=" + applicationName
				+ ", version=" + applicationVersion + ")";
	}
}
