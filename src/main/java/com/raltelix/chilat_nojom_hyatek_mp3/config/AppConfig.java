package com.raltelix.chilat_nojom_hyatek_mp3.config;

/**
 * Settings read by MainActivity.
 */
public class AppConfig {

	/**
	 * JSON list of other apps to promote; empty turns the feature off. Points at the stubs/otherapps
	 * server on this machine (see README).
	 */
	public static String otherAppsUrl = "http://localhost:8765/apps.json";

	/**
	 * The click count on which an other app is promoted.
	 */
	public static int interstitialInterval = 3;
}
