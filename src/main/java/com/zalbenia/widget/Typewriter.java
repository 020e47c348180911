package com.zalbenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView subclass so layouts can name it as com.zalbenia.widget.Typewriter.
 */
public class Typewriter extends TextView {

	public Typewriter(Context context) {
		super(context);
	}

	public Typewriter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Typewriter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
