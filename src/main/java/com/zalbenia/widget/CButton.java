package com.zalbenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain Button subclass so layouts can name it as com.zalbenia.widget.CButton.
 */
public class CButton extends Button {

	public CButton(Context context) {
		super(context);
	}

	public CButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
