/*
 * Moves the image with one Matrix: resetZoom fits it to the padded content area, a pinch scales it
 * around the focus point, and a one-finger drag translates it. After each scale or drag,
 * fixTranslation pulls the mapped bounds back before the matrix is applied. saveScale counts zoom
 * relative to the fitted size, so resetZoom runs again whenever the drawable or the view size
 * changes.
 */
package com.zalbenia.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch and pans with a drag. The zoom stays between the fitted size
 * and MAX_SCALE times it, and the image is kept from leaving the view: along an axis where it is
 * smaller than the view it stays centred.
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private Matrix matrix;
	/**
	 * Stays between MIN_SCALE and MAX_SCALE; the matrix itself also holds the fit scale.
	 */
	private float saveScale = 1f;
	/**
	 * Each move pans by the distance from this point, then updates it.
	 */
	private PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setScaleType(ScaleType.MATRIX);
		resetZoom();
	}

	/**
	 * Drops any zoom and pan, so the whole image fits the view, centred.
	 */
	public void resetZoom() {
		saveScale = 1f;
		matrix.reset();
		Drawable d = getDrawable();
		float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the view size is 0, so the matrix stays identity until onSizeChanged calls
		// this again with real sizes.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor can get here before init has run.
		if (matrix != null) {
			resetZoom();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects the current pinch.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Continue the drag from the finger that stays down.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(index), event.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger and no pinch, so the two gestures do not pull against each
			// other.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				fixTranslation();
				setImageMatrix(matrix);
			}
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}

	private void fixTranslation() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = fixTrans(rect.left, rect.right, getWidth() - getPaddingLeft() - getPaddingRight());
		float dy = fixTrans(rect.top, rect.bottom, getHeight() - getPaddingTop() - getPaddingBottom());
		matrix.postTranslate(dx, dy);
	}

	private float fixTrans(float start, float end, float viewSize) {
		if (end - start <= viewSize) {
			// An image smaller than the view is centred: start 10, end 110 and view 300 give (300
			// - 100) / 2 - 10 = 90, moving start to 100.
			return (viewSize - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The running zoom is clamped, and only the ratio is applied: at 3.5 a factor of 1.5
			// gives 5.25, clamped to 4, so the matrix scales by 4 / 3.5.
			float newScale = Math.max(MIN_SCALE, Math.min(saveScale * detector.getScaleFactor(), MAX_SCALE));
			float factor = newScale / saveScale;
			saveScale = newScale;
			// Subtracting the padding puts the touch focus in the content coordinates the matrix
			// works in.
			matrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(),
					detector.getFocusY() - getPaddingTop());
			fixTranslation();
			setImageMatrix(matrix);
			return true;
		}
	}
}
