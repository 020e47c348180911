package com.zalbenia.apicall;

import android.app.Activity;

import com.zalbenia.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
		return request(url, null);
	}

	/**
	 * Sends the form-encoded body to the given url as a POST and returns the response as
	 * getRequest does. Passwords go in the body, not in the url.
	 */
	public static String postRequest(Activity activity, String url, String body)
			throws IOException {
		return request(url, body);
	}

	/** A GET when the body is null, else a POST of the form-encoded body. */
	private static String request(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			connection.setRequestMethod(body == null ? "GET" : "POST");
			connection.setConnectTimeout(Constants.socketTimeout);
			connection.setReadTimeout(Constants.socketTimeout);
			connection.setDoInput(true);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}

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
