package com.lorralix.mobsalescp;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Holds one shared progress dialog in static fields; only the dialog from the latest doprogress
 * call can be dismissed.
 */
public class Progress {
	public static ProgressBar progressBar;
	public static AlertDialog.Builder builder1;
	public static AlertDialog alert11 = null;
	public static String msg = "                                      Please wait";

	public static boolean doprogress(Context con) {

		progressBar = new ProgressBar(con);
		builder1 = new AlertDialog.Builder(con);
		builder1.setView(progressBar);
		builder1.setTitle(msg);

		// Tapping outside does not close it; the back key still can, because cancelable is left
		// on.
		alert11 = builder1.create();
		alert11.setCanceledOnTouchOutside(false);
		alert11.show();

		return true;
	}

	public static void dismissProgress() {
		// Throws NullPointerException if doprogress was never called.
		alert11.dismiss();
	}
}
