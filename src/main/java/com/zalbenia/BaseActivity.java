/*
 * Base screen that, on creation, caches the application object as FeedMeApp in appObject and then
 * calls the subclass's setUpView, so subclasses can use appObject while building their views.
 */
package com.zalbenia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseActivity extends FragmentActivity {

	protected FeedMeApp appObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.appObject = (FeedMeApp) getApplication();
		setUpView();
	}

	protected abstract void setUpView();

	protected void displayToast(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

}
