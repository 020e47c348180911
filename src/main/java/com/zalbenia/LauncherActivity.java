/*
 * Splash screen. When GPS is on, it plays the logo animation and after three seconds routes to
 * login or to the main drawer screen, depending on the stored user id. When GPS is off it shows
 * the settings prompt instead. onRestart repeats the check, so coming back from settings can start
 * the sequence. It also logs the app's signing certificate hashes and bypasses default key
 * handling.
 */
package com.zalbenia;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalbenia.utils.AnimationFactory;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.GPSTrackerLD;
import com.zalbenia.widget.Typewriter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LauncherActivity extends BaseActivity {
	// Typewriter Util
	Typewriter writer;
	private ImageView imgLogoTop;
	private ImageView imgLogoBottom;
	private View imgWel;
	boolean isConnected;
	GPSTrackerLD gps;
	public static Display display;

	@Override
	protected void setUpView() {
		// Runs before the layout is set. It only writes hashes to the log and does not affect the
		// flow.
		generateKey();
		gps = new GPSTrackerLD(this);

		setContentView(R.layout.activity_launcher);

		if (gps.isGPSEnabled) {
			Init();
		} else {
			gps.showSettingsAlert();

		}

	}

	@Override
	protected void onRestart() {

		// A fresh tracker is created so the GPS state reflects any change made in settings while
		// the screen was stopped.
		gps = new GPSTrackerLD(this);

		if (gps.isGPSEnabled) {

			Init();
		} else {
			gps.showSettingsAlert();

		}
		super.onRestart();
	}

	private void Init() {

		imgLogoTop = (ImageView) findViewById(R.id.guide_img_top);
		imgLogoBottom = (ImageView) findViewById(R.id.guide_img_bottom);
		imgWel = findViewById(R.id.view_welcome);

		new AnimationFactory().showImageLogoAnimation(imgLogoTop, imgLogoBottom);
		
		// An empty message delayed by 3000 ms. Its handling finishes this activity and navigates
		// onward.
		handler.sendMessageDelayed(handler.obtainMessage(), 3000);
	}
	



	public static Display getStaticDisplay() {
		return display;
	}

	// Opens the login screen when no user is stored, otherwise the main screen
	private Handler handler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			// A stored user id equal to the literal string "null" marks no signed-in user, which
			// leads to login. Any other value opens the drawer screen.
			if (CommonClass.getUserpreference(LauncherActivity.this)
					.getUser_id().equals("null")) {
				Intent in = new Intent(LauncherActivity.this,
						LoginActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.grow_from_middle,
						R.anim.shrink_to_middle);
				finish();
			} else {
				Intent in = new Intent(LauncherActivity.this,
						NavigationDrawerActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.grow_from_middle,
						R.anim.shrink_to_middle);
				finish();
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Skips the superclass handling, so keys, back included, do not trigger their default
		// actions during the splash.
		return false;
	}

	// Logs the Base64 SHA hash of each signing certificate of the app
	void generateKey() {
		Log.e("generateKey", "generateKey");
		try {
			// Looks up this package by its fixed name and requests its signing certificates.
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.zalbenia", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A new SHA digest is made for each certificate. Its Base64 form is logged at
				// debug level.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("Your Tag",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Failures are only logged, and the splash continues.
			Log.e("Error", e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.e("Error", e.getMessage());
		}
	}

}
