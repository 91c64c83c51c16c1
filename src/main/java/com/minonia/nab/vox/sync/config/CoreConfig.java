/*
 * Process-wide product selection, read and changed through one mutable static.
 */
package com.minonia.nab.vox.sync.config;

public class CoreConfig {
	
	public enum SyncProductName{ sync, sdk }

	public static SyncProductName product = SyncProductName.sync;
}
