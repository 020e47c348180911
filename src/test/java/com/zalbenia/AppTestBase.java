package com.zalbenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbenia.model.UserDetail;
import com.zalbenia.stub.WebServiceStub;
import com.zalbenia.utils.CommonClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a phone would: the web service stand-in on 127.0.0.1 (the app pointed at it
 * through feedme.baseUrl), GPS on with a fix at the stand-in's spot, a connected network and an
 * accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static final double LAT = -37.8136, LNG = 144.9631;
	public static final String DEMO_EMAIL = "demo@example.com", DEMO_PASSWORD = "demo123";
	protected static WebServiceStub server;
	protected Application app;

	@Before
	public void phone() throws Exception {
		if (server == null) {
			server = WebServiceStub.start(0);
			System.setProperty("feedme.baseUrl", server.baseUrl());
		}
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
		change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network);
		app.sendStickyBroadcast(change);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Idles the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the app from LauncherActivity and returns the screen the splash moves on to. */
	public static Activity startApp() {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(launcher);
	}

	/** Starts, as Android would, the activity that the given one asked for. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the app with the given user already stored, as after an earlier login. */
	public NavigationDrawerActivity startLoggedIn(String userId, String email) {
		CommonClass.setUserpreference(app, new UserDetail(userId, "", email));
		return (NavigationDrawerActivity) startApp();
	}

	/** The texts of the shown TextViews (buttons and boxes included) under the view. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append(text.getText().length() > 0 ? text.getText() : text.getHint()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
