package com.zalbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.actionbarsherlock.app.SherlockActivity;
import com.zalbenia.backgroundtask.LoginTask;
import com.zalbenia.utils.AsyncUtil;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.TextValidator;
import com.zalbenia.widget.CButton;
import com.zalbenia.widget.CEditText;

/**
 * Takes an email address and password and sends them to LoginTask. On success it opens the main
 * screen. It also leads to registration and password recovery.
 */
public class LoginActivity extends SherlockActivity implements OnClickListener {
	CEditText edtEmailAddress, edtPassword;
	CButton btnLogin, btnRegister, btnForgotPassword;
	String Uemailid, Upassword;
	/**
	 * Written only by the connectivity receiver and stays null until its first delivery.
	 */
	Boolean isConnected;
	private LoginTask loginTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_login);
		InitIds();

	}

	// ========================RequestResponder for Login=====================
	LoginTask.Responder loginresponder = new LoginTask.Responder() {
		public void onBegin() {

		}

		// LoginTask has already stored the user on success. The main screen is started and this
		// one finished, so back from there does not lead here again.
		public void onComplete(boolean success, String message) {
			try {
				if (success) {

					CommonClass.ShowToast(getApplicationContext(), message);
					Intent in = new Intent(LoginActivity.this,
							NavigationDrawerActivity.class);
					startActivity(in);
					finish();
				} else {
					CommonClass.ShowToast(getApplicationContext(), message);
				}

			} catch (NullPointerException npe) {

			}
		}
	};

	// ==============================Broadcast receivers===========================
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			NetworkInfo currentNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			// Only the current network's state decides the flag. A missing extra counts as no
			// connection.
			if (currentNetworkInfo != null && currentNetworkInfo.isConnected()) {
				isConnected = true;
			} else {

				isConnected = false;
				CommonClass.ShowToast(getApplicationContext(),
						getResources().getString(R.string.no_connectivity));
			}

		}
	};

	// ==========================================overriden methods==============================================

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registration in onResume, so the receiver listens only while this screen is
		// in front.
		unregisterReceiver(mConnReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(mConnReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));

	}

	// =====================================Initialize Ids ==============================
	private void InitIds() {
		edtEmailAddress = (CEditText) findViewById(R.id.edtEmailAddress);
		edtPassword = (CEditText) findViewById(R.id.edtPassword);
		btnLogin = (CButton) findViewById(R.id.btnLogin);
		btnRegister = (CButton) findViewById(R.id.btnRegister);
		btnForgotPassword = (CButton) findViewById(R.id.btnForgotPassword);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnForgotPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			Uemailid = edtEmailAddress.getText().toString();
			Upassword = edtPassword.getText().toString();

			// The task starts only for a well-formed address while connected. Otherwise the user
			// gets a toast, or a shake, a vibration and a field error. A null flag (no broadcast
			// yet) counts as not connected.
			if (TextValidator.isAValidEmail(Uemailid)) {
				if (isConnected != null && isConnected) {
					loginTask = new LoginTask(loginresponder, this);
					AsyncUtil.execute(loginTask, new String[] { Uemailid,
							Upassword });
				} else {
					CommonClass.ShowToast(getApplicationContext(),
							getResources().getString(R.string.no_connectivity));
				}

			} else {
				Animation shake = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shake);
				edtEmailAddress.startAnimation(shake);
				Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// A 100 ms buzz goes with the shake animation.
				vibe.vibrate(100);
				edtEmailAddress.setError("Please enter valid email!");
			}
		} else if (v == btnRegister) {
			// RegisterActivity and ForgotPasswordActivity start this screen again when they are
			// left, so this one is finished instead of kept below them.
			Intent in = new Intent(this, RegisterActivity.class);
			startActivity(in);
			finish();
		} else if (v == btnForgotPassword) {
			Intent in = new Intent(this, ForgotPasswordActivity.class);
			startActivity(in);
			finish();
		}
	}

}
