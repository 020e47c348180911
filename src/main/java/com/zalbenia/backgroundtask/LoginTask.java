/*
 * Logs a user in by POSTing email and password as a form body off the UI thread, then reports
 * success and a message to a Responder. As in the other tasks, onPreExecute shows a progress
 * dialog, doInBackground sends and parses, and onPostExecute dismisses the dialog and calls
 * onComplete. On success it also saves the returned user id with the entered email through
 * CommonClass.setUserpreference. AccountSettingsFragment later reads that saved user to find the
 * id it sends.
 */
package com.zalbenia.backgroundtask;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalbenia.apicall.WebServiceCall;
import com.zalbenia.model.UserDetail;
import com.zalbenia.utils.CommonClass;
import com.zalbenia.utils.Constants;
import com.zalbenia.widget.MyProgressDialog;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = LoginTask.class.getSimpleName();
	MyProgressDialog mp;
	String Uemailid,Upassword;
	Activity mActivity;
	public static interface Responder {
		public void onBegin();
		public void onComplete(boolean success, String message);
	}
	
	private Responder mResponder;

	public LoginTask(Responder responder, Activity activity) {
		mResponder = responder;
		mActivity=activity;
		mp = new MyProgressDialog(activity);
	}
	
	String message="";
	@Override
	protected Boolean doInBackground(String... params) {
		final String URL_LOGIN = Constants.loginUrl;

		// Parameters are positional: params[0] is the email and params[1] the password.
		Uemailid = params[0];
		Upassword = params[1];
		String response=null;
		try {
			// Both values are URL-encoded, so characters such as & or = in a password cannot split
			// the form fields. For example, p&q is sent as p%26q.
			String body="email="+URLEncoder.encode(Uemailid, "UTF-8")+"&password="+URLEncoder.encode(Upassword, "UTF-8");
			response=WebServiceCall.postRequest(mActivity,URL_LOGIN,body);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parselogindata(response);
	}
	
	private boolean parselogindata(String response) {
		boolean ok = false;
		if (response != null) {
			try {
				JSONObject jresObject = new JSONObject(response);

				boolean Status = jresObject.getBoolean("status");
				// The shape of result depends on status. When status is true, result is an object
				// with message and user_id; when false, it is a plain string. Any other shape
				// throws and leaves ok false.
				if (Status) {
				
					JSONObject jMessage = jresObject.getJSONObject("result");
					message = jMessage.getString("message");
					String user_id = jMessage.getString("user_id");
					// Only the returned id and the entered email are passed on; the password is
					// not kept.
					UserDetail ud = new UserDetail(user_id,"",Uemailid);
					CommonClass.setUserpreference(mActivity, ud);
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
