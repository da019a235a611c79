/*
 * Holds an integer id constant for a string resource named app_name.
 */
package com.jalvitor.android.location.amap;

public final class AmapResources {
	
	public static final class Strings {
		public static final int app_name = 0x7f070061;
	}
}
