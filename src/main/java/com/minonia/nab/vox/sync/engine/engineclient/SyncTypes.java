/*
 * Holds SyncMappings, the container of named integer and string values that getMappings returns.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import java.util.Map;

public interface SyncTypes {

	class SyncMappings {
		public Map<String, Integer> intValues;
		public Map<String, String> stringValues;
	}

}
