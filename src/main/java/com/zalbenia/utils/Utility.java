package com.zalbenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Toasts, the boolean filter preferences kept in the Constants.PREFS_NAME file, and saving a
 * bitmap for sharing.
 */
public class Utility {

	public static void toast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A key that was never written reads false. The first-launch checks rely on this.
	 */
	public static boolean getAppPrefBool(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

	public static void writeSharedPreferencesBool(Context context, String key,
			boolean value) {
		SharedPreferences sp = context.getSharedPreferences(
				Constants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor peditor = sp.edit();
		peditor.putBoolean(key, value);
		peditor.commit();
	}

	/**
	 * Saves the bitmap as a JPEG named prefix plus the current time in the public pictures
	 * directory and returns the file's absolute path. Returns null if the bitmap is null or the
	 * file cannot be written.
	 */
	public static String getOutputMediaFile(String prefix, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File mediaStorageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			return null;
		}
		File mediaFile = new File(mediaStorageDir, prefix
				+ System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(mediaFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mediaFile.getAbsolutePath();
	}

}
