package com.zalbenia.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The app's progress dialog. It shows "Loading..." until a caller sets another message.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Activity activity) {
		super(activity);
		setMessage("Loading...");
	}

}
