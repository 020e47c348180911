package com.zalbenia.apicall;

import android.app.Activity;

import com.zalbenia.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls for the background tasks. Must not be called on the main thread.
 */
public class WebServiceCall {

	/**
	 * Sends a GET to the given url and returns the response body read as UTF-8. A connection
	 * failure, a timeout or an error status throws IOException.
	 */
	public static String getRequest(Activity activity, String url)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(Constants.socketTimeout);
			connection.setReadTimeout(Constants.socketTimeout);
			connection.setDoInput(true);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			try {
				char[] buf = new char[1024];
				int len;
				while ((len = reader.read(buf)) != -1) {
					sb.append(buf, 0, len);
				}
			} finally {
				reader.close();
			}
			return sb.toString();
		} finally {
			connection.disconnect();
		}
	}

}
