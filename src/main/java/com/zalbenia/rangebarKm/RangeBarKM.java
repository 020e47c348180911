package com.zalbenia.rangebarKm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Distance range bar. It only declares the callback that reports the left and right thumb
 * indexes.
 */
public class RangeBarKM extends View {

	public RangeBarKM(Context context) {
		super(context);
	}

	public RangeBarKM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RangeBarKM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface OnRangeBarKmChangeListener {
		public void onIndexChangeKmListener(RangeBarKM rangeBarKM, int leftThumbIndex,
				int rightThumbIndex);
	}
}
