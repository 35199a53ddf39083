/*
 * Holds the app's global debug switch.
 */
package com.dalsaria.haqu;

public final class AppConfig {

	/**
	 * Only true makes HaquApplication log HTTP traffic.
	 */
	public static final Boolean debug = false;
}
