/*
 * Lets the signed-in user change their password. It shows the stored email, checks the three
 * password fields and sends the change through the app's Volley queue. A connectivity receiver,
 * registered in onResume and removed in onPause, keeps the isConnected flag that the click handler
 * checks before sending. callUpdate shows a progress dialog, and both the response and error
 * listeners hide it again; a parsed reply's message appears as a toast.
 */
package com.zalbenia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalbenia.FeedMeApp;
import com.zalbenia.R;
import com.zalbenia.model.UserDetail;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.utils.Utility;
import com.zalbenia.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountSettingsFragment extends SherlockFragment {

	EditText edtRegUserName, edtRegPassword, edtRegConfirmPassword, currentpass;
	Button btnupdate;
	String edtRegPassword_txt, edtRegConfirmPassword_txt,
			currentpass_txt;
	/**
	 * Starts false, so updates are refused with a toast until mConnReceiver has reported a
	 * connected network.
	 */
	boolean isConnected;
	public MyProgressDialog pDialog;
	private String tag_json_obj = "jobj_req", tag_json_arry = "jarray_req";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_profile, container, false);
		pDialog = new MyProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);

		// init must run before the listener is attached, since it is what assigns btnupdate.
		init(v);
		btnupdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentpass_txt = currentpass.getText().toString();
				edtRegPassword_txt = edtRegPassword.getText().toString();
				edtRegConfirmPassword_txt = edtRegConfirmPassword.getText()
						.toString();

				boolean isValidate = ValidateTask(currentpass_txt,
						edtRegPassword_txt, edtRegConfirmPassword_txt);

				if (isValidate) {
					if (isConnected) {
						// The fields are cleared only after their text was copied into the _txt
						// fields, so the request still carries the typed values.
						currentpass.setText("");
						edtRegPassword.setText("");
						edtRegConfirmPassword.setText("");

						callUpdate(currentpass_txt, edtRegPassword_txt);
					} else {
						CommonClass.ShowToast(getActivity()
								.getApplicationContext(),
								getResources()
										.getString(R.string.no_connectivity));
					}
				}
			}

		});

		return v;
	}

	/**
	 * Returns true only when the current and new passwords are non-empty and the new one equals
	 * the confirmation. Every other case shakes the relevant fields and vibrates for 100 ms.
	 * Examples: current "" and new "x" shakes only the current field; current "a", new "b" and
	 * confirm "c" shakes the new and confirm fields. An empty confirm with a non-empty new fails
	 * through the equality check.
	 */
	protected boolean ValidateTask(String currentPass, String newPass,
			String confirmPass) {
		boolean ok = false;

		if (!newPass.equals("") && !currentPass.equals("")) {
			if (newPass.equals(confirmPass)) {
				ok = true;
			} else {
				Animation shake = AnimationUtils.loadAnimation(getActivity()
						.getApplicationContext(), R.anim.shake);
				edtRegPassword.startAnimation(shake);
				edtRegConfirmPassword.startAnimation(shake);
				Vibrator vi = (Vibrator) getActivity().getSystemService(
						getActivity().getApplicationContext().VIBRATOR_SERVICE);
				vi.vibrate(100);
			}

		} else {
			// When both current and new are empty, only the current-password field is shaken.
			if (currentPass.equals("")) {
				Animation shake = AnimationUtils.loadAnimation(getActivity()
						.getApplicationContext(), R.anim.shake);
				currentpass.startAnimation(shake);
				Vibrator vi = (Vibrator) getActivity().getSystemService(
						getActivity().getApplicationContext().VIBRATOR_SERVICE);
				vi.vibrate(100);
			} else {
				Animation shake = AnimationUtils.loadAnimation(getActivity()
						.getApplicationContext(), R.anim.shake);
				edtRegPassword.startAnimation(shake);
				edtRegConfirmPassword.startAnimation(shake);
				Vibrator vi = (Vibrator) getActivity().getSystemService(
						getActivity().getApplicationContext().VIBRATOR_SERVICE);
				vi.vibrate(100);
			}
		}

		return ok;
	}

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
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

			// Only the current network's state decides the flag. A disconnected network also shows
			// the no-connectivity toast each time the broadcast arrives.
			if (currentNetworkInfo.isConnected()) {
				isConnected = true;
			} else {
				isConnected = false;
				CommonClass.ShowToast(getActivity().getApplicationContext(),
						getResources().getString(R.string.no_connectivity));
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so the receiver listens only while the
		// fragment is resumed.
		getActivity().unregisterReceiver(mConnReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity()
				.registerReceiver(mConnReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Reads the user id saved at login by CommonClass.setUserpreference. It then URL-encodes the
	 * old password, new password and id into a form body, using the key names held in Constants.
	 */
	protected void callUpdate(String old_password, String new_password) {

		showProgressDialog();
		UserDetail ud=CommonClass.getUserpreference(getActivity());
		String user_id=ud.getUser_id();
		final String body = Constants.CURRENT_PASS+"=" + encodeParam(old_password)
				+ "&"+Constants.NEW_PASSWORD+"=" + encodeParam(new_password) + "&"+Constants.USER_ID+"=" + encodeParam(user_id);
		final Context context = getActivity().getApplicationContext();

		// The JSON body passed here is null; getBody and getBodyContentType below replace it with
		// the form-encoded string, while the reply is still parsed as JSON.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, Constants.update_profile,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("Volly responce", response.toString());
						System.out.println("responce" + response.toString());
						try {
							Boolean Status = response.getBoolean("status");

							// Both branches show result.message, so the user sees the server's
							// text whether or not the change succeeded.
							if (Status) {
								JSONObject jsonobj_result= response.getJSONObject("result");
							String msg=jsonobj_result.getString("message");
								Utility.toast(
										msg,context);
							} else {
								JSONObject jsonobj_result= response.getJSONObject("result");
							String msg=jsonobj_result.getString("message");
								Utility.toast(
										msg,context);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Placed after the try block so the dialog also closes when the reply
						// cannot be parsed.
						hideProgressDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only logs and closes the dialog; the user gets no toast
						// on this path.
						VolleyLog.d("", "Error: " + error.getMessage());
						hideProgressDialog();
					}
				}) {
			@Override
			public String getBodyContentType() {
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				// Each value was URL-encoded by encodeParam, so the values contribute only ASCII
				// bytes to the body.
				return body.getBytes();
			}
		};

		FeedMeApp.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the IllegalStateException wrapping
	 * is not expected to fire.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The isShowing checks let repeated show or hide calls pass without effect.
	 */
	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	private void init(View v) {
		edtRegUserName = (EditText) v.findViewById(R.id.edtRegUserName);
		currentpass = (EditText) v.findViewById(R.id.currentpass);
		edtRegPassword = (EditText) v.findViewById(R.id.edtRegPassword);
		edtRegConfirmPassword = (EditText) v
				.findViewById(R.id.edtRegConfirmPassword);
		btnupdate = (Button) v.findViewById(R.id.btnupdate);
		// Fills the top field with the email stored at login, for display.
		edtRegUserName.setText(CommonClass.getUserpreference(getActivity()
				.getApplicationContext()).getEmail());

	}

}
