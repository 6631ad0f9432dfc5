package com.lorralix.mobsalescp;

import java.io.IOException;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * Reads the device position once, when it is built: the last known fix of the GPS provider, else
 * of the network provider. canGetLocation() is true only when a fix was found. With a provider on
 * but no fix yet, one update is requested so that the next tracker finds a fix.
 */
public class GPSTracker implements LocationListener {

	private final Context mContext;
	private boolean canGetLocation = false;
	/**
	 * Read these only when canGetLocation() is true; otherwise they are 0.0.
	 */
	private double latitude = 0.0, longitude = 0.0;

	public GPSTracker(Context context) {
		this.mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// If both providers are off, nothing is read or requested, and canGetLocation() stays
		// false.
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		try {
			Location location = null;
			if (isGPSEnabled) {
				// GPS wins whenever it has any last fix. Only its presence is checked, not its
				// age, so an older GPS fix beats a newer network one.
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && isNetworkEnabled) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				onLocationChanged(location);
			} else if (isGPSEnabled || isNetworkEnabled) {
				// The update is delivered on the main looper to this same object. A tracker that
				// is kept can therefore gain a fix after construction.
				locationManager.requestSingleUpdate(isGPSEnabled ? LocationManager.GPS_PROVIDER
						: LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// Location permission not granted: no fix, so canGetLocation() stays false.
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * The first address line of the place at the given position, or "" when the geocoder finds
	 * none or cannot be reached.
	 */
	public String getLocationName(double latitude, double longitude) {
		try {
			// Only the first address line of one result is used. getFromLocation blocks, so
			// calling this on the main thread stalls the UI.
			List<Address> addresses = new Geocoder(mContext).getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Asks the user to turn location on and opens the location settings on "Settings".
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("Location is not available. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// mContext must be an Activity. Both the dialog and starting settings without
				// FLAG_ACTIVITY_NEW_TASK need one.
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		canGetLocation = true;
	}

	/**
	 * Status and provider changes are ignored; only a delivered fix changes state.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
