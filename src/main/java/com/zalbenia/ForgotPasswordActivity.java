/*
 * Screen for requesting a password reset by email. Submit checks the address format and the last
 * known connectivity state, then runs ForgotPasswordTask with the address. The task's responder
 * shows the returned message and, on success, returns to the login screen. A connectivity receiver
 * sets the shared isConnected flag and is registered only between onResume and onPause. Until a
 * broadcast has set isConnected, submit is refused as offline.
 */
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
import com.zalbenia.backgroundtask.ForgotPasswordTask;
import com.zalbenia.utils.AsyncUtil;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.TextValidator;
import com.zalbenia.widget.CButton;
import com.zalbenia.widget.CEditText;

public class ForgotPasswordActivity extends SherlockActivity implements
		OnClickListener {
	CEditText edtEmailAddressForgot;
	CButton btnSubmit;
	String Uemailid;
	/**
	 * Boxed on purpose: null means no connectivity broadcast has arrived yet, which onClick treats
	 * the same as offline.
	 */
	Boolean isConnected;
	private ForgotPasswordTask forgotpasswordTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden before the layout is set, so the form fills the screen.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_forgotpassword);
		InitIds();

	}

	// ========================RequestResponder for Forgot Password=====================
	ForgotPasswordTask.Responder forgotpasswordresponder = new ForgotPasswordTask.Responder() {
		public void onBegin() {

		}

		// The server message is toasted in both cases. On success the screen moves to
		// LoginActivity and finishes, so back does not return to this form.
		public void onComplete(boolean success, String message) {
			try {
				if (success) {

					CommonClass.ShowToast(getApplicationContext(), message);
					Intent in = new Intent(ForgotPasswordActivity.this,
							LoginActivity.class);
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
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			String reason = intent
					.getStringExtra(ConnectivityManager.EXTRA_REASON);
			boolean isFailover = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_IS_FAILOVER, false);
			NetworkInfo currentNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			NetworkInfo otherNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

			// Only the current network's state is used. Each broadcast without a connection clears
			// the flag and shows a no-connectivity toast again.
			if (currentNetworkInfo.isConnected()) {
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
		// Must stay paired with the registration in onResume. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mConnReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This action string is the standard connectivity-change broadcast, which keeps
		// isConnected updated while the screen is in the foreground.
		registerReceiver(mConnReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));

	}

	// =====================================Initialize Ids ==============================
	private void InitIds() {
		edtEmailAddressForgot = (CEditText) findViewById(R.id.edtEmailAddressForgot);
		btnSubmit = (CButton) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			Uemailid = edtEmailAddressForgot.getText().toString();

			if (TextValidator.isAValidEmail(Uemailid)) {
				// The null check comes first because unboxing a null Boolean would throw.
				if (isConnected != null && isConnected) {
					forgotpasswordTask = new ForgotPasswordTask(forgotpasswordresponder, this);
					// The email is passed as the task's only parameter. The responder receives the
					// result.
					AsyncUtil.execute(forgotpasswordTask, new String[] { Uemailid });
				} else {
					CommonClass.ShowToast(getApplicationContext(),
							getResources().getString(R.string.no_connectivity));
				}

			} else {
				// An invalid address gets three cues: the field shakes, the device vibrates for
				// 100 ms, and an inline error is set on the field.
				Animation shake = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shake);
				edtEmailAddressForgot.startAnimation(shake);
				Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(100);
				edtEmailAddressForgot.setError("Please enter valid email!");
			}
		}
	}

	// ======================for backpressed functionality=============================
	@Override
	public void onBackPressed() {
		// Back always opens LoginActivity explicitly and finishes this screen. The transition set
		// after finish() animates the exit.
		super.onBackPressed();
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

}
