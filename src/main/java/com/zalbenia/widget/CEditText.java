package com.zalbenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Plain EditText subclass so layouts can name it as com.zalbenia.widget.CEditText.
 */
public class CEditText extends EditText {

	public CEditText(Context context) {
		super(context);
	}

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
