package com.lorralix.mobsalescp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every request. It only answers; it shows nothing.
 */
public class ConnectionChecker {

	/**
	 * True while a network is connected or still connecting. It says nothing about whether the
	 * server at CommunicatorClass.link will answer.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	/**
	 * The splash screen's check, which decides between the online device check and the offline
	 * start. Same answer as isNetworkAvailable.
	 */
	public static boolean isNetworkAvailableMain(Context context) {
		return isNetworkAvailable(context);
	}
}
