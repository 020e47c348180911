package com.zalbenia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the last known position once, when it is built, and reports whether the GPS provider is
 * switched on. It never requests location updates.
 */
public class GPSTrackerLD {

	private final Context mContext;

	LocationManager locationManager;

	public boolean isGPSEnabled = false;

	/**
	 * The last known GPS fix, else the last known network fix, else null.
	 */
	Location location;

	public GPSTrackerLD(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		location = getLastKnown(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = getLastKnown(LocationManager.NETWORK_PROVIDER);
		}
	}

	// A missing permission or an unknown provider gives null, like having no fix
	private Location getLastKnown(String provider) {
		try {
			return locationManager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Null without a fix, so callers must check before using it.
	 */
	public Double getLatitude() {
		if (location == null) {
			return null;
		}
		return location.getLatitude();
	}

	/**
	 * Null without a fix, so callers must check before using it.
	 */
	public Double getLongitude() {
		if (location == null) {
			return null;
		}
		return location.getLongitude();
	}

	// Offers to open the location settings. Cancel only closes the dialog.
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog
				.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						mContext.startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

}
