/*
 * Keeps one shared progress dialog in static fields. doprogress builds and shows it, and
 * dismissProgress closes whichever dialog was shown last, so each doprogress call must come before
 * its matching dismissProgress call.
 */
package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class Progress {
	public static ProgressBar progressBar;
	public static AlertDialog.Builder builder;
	public static AlertDialog dialog = null;
	public static String msg = "                                      Please wait";

	public static boolean doprogress(Context con) {

		progressBar = new ProgressBar(con);
		builder = new AlertDialog.Builder(con);
		builder.setView(progressBar);
		builder.setTitle(msg);

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		return true;
	}

	public static void dismissProgress() {
		dialog.dismiss();
	}
}
