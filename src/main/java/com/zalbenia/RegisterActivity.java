/*
 * Collects registration input, checks it and runs RegisterTask off the main thread through
 * AsyncUtil, with the result coming back to registerresponder. A connectivity receiver registered
 * in onResume and removed in onPause keeps isConnected current, and onClick reads that flag before
 * starting the task. Both ways out of the screen, success and back, start LoginActivity anew and
 * finish this one, because LoginActivity finished itself when it opened this screen.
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
import com.zalbenia.backgroundtask.RegisterTask;
import com.zalbenia.utils.AsyncUtil;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.TextValidator;
import com.zalbenia.widget.CButton;
import com.zalbenia.widget.CEditText;

/**
 * Takes a user name, an email address and a password typed twice and sends them to RegisterTask.
 * On success it returns to the login screen.
 */
public class RegisterActivity extends SherlockActivity implements
		OnClickListener {
	CEditText edtUserName, edtEmailAddressReg, edtPasswordReg,
			edtConfirmPasswordReg;
	CButton btnSubmit;
	String UserName, Uemailid, Upassword, UconfirmPassword;
	/**
	 * Null until mConnReceiver first runs. That can happen inside registerReceiver in onResume
	 * when a sticky connectivity broadcast is held.
	 */
	Boolean isConnected;
	private RegisterTask registerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_register);
		// Must follow setContentView, since findViewById searches the inflated layout and would
		// return null before it.
		InitIds();

	}

	// ========================RequestResponder for Registration=====================
	RegisterTask.Responder registerresponder = new RegisterTask.Responder() {
		public void onBegin() {

		}

		// On failure the typed fields are left as they are, so the user can correct them and
		// submit again.
		public void onComplete(boolean success, String message) {
			try {
				if (success) {

					CommonClass.ShowToast(getApplicationContext(), message);
					Intent in = new Intent(RegisterActivity.this,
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
		// Pairs with the registration in onResume. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls must stay matched.
		unregisterReceiver(mConnReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
		registerReceiver(mConnReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));

	}

	// =====================================Initialize Ids ==============================
	private void InitIds() {
		edtUserName = (CEditText) findViewById(R.id.edtUserName);
		edtEmailAddressReg = (CEditText) findViewById(R.id.edtEmailAddressReg);
		edtPasswordReg = (CEditText) findViewById(R.id.edtPasswordReg);
		edtConfirmPasswordReg = (CEditText) findViewById(R.id.edtConfirmPasswordReg);
		btnSubmit = (CButton) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit) {
			UserName = edtUserName.getText().toString();
			Uemailid = edtEmailAddressReg.getText().toString();
			Upassword = edtPasswordReg.getText().toString();
			// Empty fields give empty strings. For example, two empty password boxes pass the
			// match check below, because only the email has a content check here.
			UconfirmPassword = edtConfirmPasswordReg.getText().toString();

			// The email is checked first, then the two passwords, then connectivity. Nothing is
			// sent unless all three pass. A null flag (no broadcast yet) counts as not connected.
			if (!TextValidator.isAValidEmail(Uemailid)) {
				Animation shake = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shake);
				edtEmailAddressReg.startAnimation(shake);
				Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(100);
				edtEmailAddressReg.setError("Please enter valid email!");
			} else if (!Upassword.equals(UconfirmPassword)) {
				// The comparison is exact and case-sensitive, so "abc" against "abc " fails.
				edtConfirmPasswordReg.setError("Password does not match!");
			} else if (isConnected != null && isConnected) {
				registerTask = new RegisterTask(registerresponder, this);
				// RegisterTask receives the values in this order: user name, email, password.
				AsyncUtil.execute(registerTask, new String[] { UserName,
						Uemailid, Upassword });
			} else {
				CommonClass.ShowToast(getApplicationContext(),
						getResources().getString(R.string.no_connectivity));
			}
		}
	}

	// ======================for backpressed functionality=============================
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Without this start, back would not return to the login screen, since LoginActivity is no
		// longer on the stack.
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
		// Replaces the default animation for this switch to LoginActivity, so it is called after
		// startActivity and finish.
		overridePendingTransition(R.anim.grow_from_middle,
				R.anim.shrink_to_middle);
	}

}
