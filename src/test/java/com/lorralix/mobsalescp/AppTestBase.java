package com.lorralix.mobsalescp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import salesserver.SalesServer;

/**
 * Plays the device's part for the app under Robolectric: the server replacement on this machine,
 * the server-link setting pointed at it, a device id the server knows, the permissions granted and
 * the network switched on or off. Screens are followed the way the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The device id the test server knows. Logging in from any other id goes through a different
	 * path.
	 */
	public static final String IMEI = "356938035643809";
	protected static SalesServer server;

	@Before
	public void setUpDevice() throws Exception {
		// Started once and kept in the static field, so every later test uses the same server and
		// its data.
		if (server == null) {
			server = SalesServer.start(0);
		}
		// The link is set again before every test, so a test that points it at "/gone" does not
		// affect the next one.
		CommunicatorClass.link = server.url();
		Application app = RuntimeEnvironment.getApplication();
		// These permissions are granted up front so the app asks for none during a test.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		setDeviceId(IMEI);
		setOnline(true);
	}

	protected void setDeviceId(String imei) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(imei);
	}

	protected void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null leaves the device with no active network.
		shadowOf(cm).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Runs the main looper while the app's background tasks work, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Polls for up to 30 s, every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs queued main-thread work, such as onPostExecute. Background tasks run on
			// their own threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is always checked once more before the test fails.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted sleep fails the test instead of being ignored.
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending background work finish for a moment without a condition. */
	protected static void settle() {
		// Waits a fixed 500 ms. The final idle runs anything posted during the last sleep.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app to start a screen, checks it is the expected one, and opens it. */
	protected static <T extends Activity> T next(Class<T> screen) {
		// A one-element array, because the lambda cannot assign to a local variable.
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call consumes one started
		// screen.
		waitFor("a screen to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		// The activity is built from the app's own intent, so the extras it sent reach the screen.
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Starts the app online and logs in as the device's salesperson, up to the home menu. */
	protected static MasterActivity loginOnline() {
		open(MainActivity.class);
		LoginActivity login = next(LoginActivity.class);
		((EditText) login.findViewById(R.id.passtext)).setText("rahul123");
		login.findViewById(R.id.login).performClick();
		return next(MasterActivity.class);
	}

	/** Waits until the table sync that the start began has parsed its last reply. */
	protected static void syncDone() {
		// Holds once the number of parsed replies reaches the number of tables to sync.
		waitFor("the table sync to end", () -> MainActivity.requestCount >= MainActivity.listSize);
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}
}
