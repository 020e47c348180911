package com.zalbenia.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks for text typed into the forms.
 */
public class TextValidator {

	// Null or empty is never valid
	public static boolean isAValidEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

}
