/*
 * Registers a new account by POSTing username, email and password as a form body off the UI
 * thread, and hands the result to a Responder. onPreExecute shows the progress dialog, and
 * doInBackground sends the request, logs the raw reply and parses it. onPostExecute then dismisses
 * the dialog and calls onComplete with the outcome and the message. Unlike LoginTask, nothing is
 * saved locally on success.
 */
package com.zalbenia.backgroundtask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.zalbenia.apicall.WebServiceCall;
import com.zalbenia.utils.Constants;
import com.zalbenia.widget.MyProgressDialog;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = RegisterTask.class.getSimpleName();
	MyProgressDialog mp;
	String Uemailid, Upassword, UserNAme;
	String message = "";
	Activity mActivity;
	public static interface Responder {
		public void onBegin();
		public void onComplete(boolean success, String message);
	}
	private Responder mResponder;
	public RegisterTask(Responder responder, Activity activity) {
		mResponder = responder;
		mActivity=activity;
		mp = new MyProgressDialog(activity);
	}
	String responsestr=null;
	@Override
	protected Boolean doInBackground(String... params) {
		final String URL_REGISTRATION=Constants.registrationUrl;
		// Parameters are positional: username, then email, then password. Fewer than three makes
		// the indexing throw.
		UserNAme = params[0];
		Uemailid = params[1];
		Upassword = params[2];
		try {
			String body="username="+URLEncoder.encode(UserNAme, "UTF-8")+"&email="+URLEncoder.encode(Uemailid, "UTF-8")+"&pass="+URLEncoder.encode(Upassword, "UTF-8");
			responsestr=WebServiceCall.postRequest(mActivity,URL_REGISTRATION,body);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// responsestr stays null if the request threw, so the log shows null and parsing returns
		// false with an empty message.
		Log.i("Response=", "Response of Registration ="+responsestr);
		return parselogindata(responsestr);
	}
	
	private boolean parselogindata(String response) {
		boolean ok = false;
		if (response != null) {
			try {
				JSONObject jresObject = new JSONObject(response);

				boolean Status = jresObject.getBoolean("status");

				// When status is true, result must be an object holding message; otherwise it is
				// read as a plain string. A reply of any other shape throws and leaves ok false.
				if (Status) {
					
					JSONObject jMessage = jresObject.getJSONObject("result");
					message = jMessage.getString("message");
						ok = true;
					
				} else {
					message = jresObject.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return ok;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		
		super.onPostExecute(result);
		mp.dismiss();
		if (mResponder != null) {
			mResponder.onComplete(result,message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try 
		{
			 mp.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
