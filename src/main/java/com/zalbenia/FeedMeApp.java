package com.zalbenia;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application object that holds the single Volley request queue and sets up Universal Image Loader
 * once for the whole app.
 */
public class FeedMeApp extends Application {

	public static final String TAG = FeedMeApp.class.getSimpleName();

	private RequestQueue mRequestQueue;

	private static FeedMeApp mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// The adapters and fragments only build their own configurations and never init the
		// loader, so displayImage depends on this call.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public static synchronized FeedMeApp getInstance() {
		return mInstance;
	}

	// The queue is created on first use
	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// An empty tag falls back to TAG
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

}
