/*
 * Static helpers for toasts, for the stored user identity, and for copying an asset into private
 * storage. The three user methods share the private SharedPreferences file "userpref" and the same
 * three keys. Clearing writes the literal string "null", which is also the default that
 * getUserpreference returns, so a cleared user reads back the same as one never saved.
 */
package com.zalbenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zalbenia.model.UserDetail;

import java.io.FileOutputStream;
import java.io.InputStream;

public class CommonClass {

	/**
	 * These are key names inside the "userpref" preferences file.
	 */
	public static String KEY_USER_ID = "Userid";
	public static String KEY_USERNAME = "Username";
	public static String KEY_USER_EMAIL = "Useremail";
	public static String KEY_DISTANCE = "Distance";
	public static String KEY_DRESSCODE = "fDresscode";
	public static String KEY_MUSIC_GENRE = "fMusicGenre";
	public static String KEY_POPULAR = "fpopular";

	public static void ShowToast(Context ct, String message) {
		Toast.makeText(ct, message, Toast.LENGTH_SHORT).show();
	}

	public static void setUserpreference(Context ct, UserDetail ud) {

		SharedPreferences sp = ct.getSharedPreferences("userpref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor peditor = sp.edit();
		peditor.putString(KEY_USER_ID, ud.getUser_id());
		peditor.putString(KEY_USERNAME, ud.getUsername());
		peditor.putString(KEY_USER_EMAIL, ud.getEmail());
		// commit writes synchronously on the calling thread and returns a success flag, which is
		// not checked here.
		peditor.commit();

	}

	public static UserDetail getUserpreference(Context ct) {
		SharedPreferences sp = ct.getSharedPreferences("userpref",
				Context.MODE_PRIVATE);

		// Any missing key gives the four-letter string "null", not a Java null, so callers must
		// compare against that text.
		UserDetail user = new UserDetail(sp.getString(KEY_USER_ID, "null"),
				sp.getString(KEY_USERNAME, "null"),
				sp.getString(KEY_USER_EMAIL, "null"));
		return user;
	}

	public static void ClearUserpreference(Context ct) {

		SharedPreferences sp = ct.getSharedPreferences("userpref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor peditor = sp.edit();
		peditor.putString(KEY_USER_ID, "null");
		peditor.putString(KEY_USERNAME, "null");
		peditor.putString(KEY_USER_EMAIL, "null");
		peditor.commit();

	}
	
	
	/**
	 * Copies a file from the assets to the app's internal storage.
	 * 
	 * @return true if the copy succeeded
	 */
	public static boolean copyFile(Context context, String fileName) {

		boolean status = false;
		// try-with-resources closes both streams even when an exception is thrown. The output file
		// in private storage takes the same name as the asset.
		try (InputStream in = context.getAssets().open(fileName);
				FileOutputStream out = context.openFileOutput(fileName,
						Context.MODE_PRIVATE)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, so the loop stops there. The buffer is written up
			// to len, which may be less than 1024 on the last chunk.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			status = true;
		} catch (Exception e) {
			System.out.println("Exception in copyFile:: " + e.getMessage());
			status = false;
			// A partly written file is removed after any failure, so the caller never sees a
			// truncated copy alongside a false result.
			context.deleteFile(fileName);

		}

		System.out.println("copyFile Status:: " + status);
		return status;

	}

	public static void toastMessage(String msg, Context mContext) {

		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

	}
}
