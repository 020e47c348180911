package com.zalbenia.rangebarKm;

/**
 * Distance range bar. It only declares the callback that reports the left and right thumb
 * indexes.
 */
public class RangeBarKM {

	public static interface OnRangeBarKmChangeListener {
		public void onIndexChangeKmListener(RangeBarKM rangeBarKM, int leftThumbIndex,
				int rightThumbIndex);
	}
}
