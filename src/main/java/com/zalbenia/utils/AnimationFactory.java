/*
 * Builds and starts view animations on ImageViews. The logo sequence chains two stages: the top
 * logo first grows past full size, and then its end listener settles it back while the bottom logo
 * slides in. Animation objects are kept in fields, so each new call replaces the previous
 * reference.
 */
package com.zalbenia.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimationFactory {

	RotateAnimation roate;

	ScaleAnimation scale;
	private boolean isSeekBarPanelShow = false;
	
	AnimationSet seekBarPanelAnim;
	/**
	 * This is a one-shot guard for the second stage of the logo sequence, and nothing ever sets it
	 * back to true.
	 */
	boolean isFirst = true;

	/**
	 * Scales the top logo from 0 to 105% around its centre over 800 ms. When that finishes, it
	 * shrinks the logo to 100% and slides the bottom logo up.
	 */
	public void showImageLogoAnimation(final ImageView imgLogoTop,
			final ImageView imgLogoBottom) {

		// scale up from the centre of the view
		scale = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scale.setDuration(800);
		scale.setFillAfter(true);
		scale.setInterpolator(new DecelerateInterpolator());
		imgLogoTop.startAnimation(scale);

		// The listener is attached to the first ScaleAnimation only. The second-stage scale is a
		// new object with no listener, so its end does not re-enter this callback.
		scale.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation arg0) {
			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationEnd(Animation arg0) {

				if (isFirst) {

					isFirst = false;
					// settle back to normal size, then slide in the bottom logo
					scale = new ScaleAnimation(1.05f, 1, 1.05f, 1,
							Animation.RELATIVE_TO_SELF, .5f,
							Animation.RELATIVE_TO_SELF, .5f);
					scale.setDuration(200);

					scale.setFillAfter(true);
					scale.setInterpolator(new AccelerateInterpolator());

					imgLogoTop.startAnimation(scale);
					// Starts 150 pixels below the final spot on the y axis and moves to offset 0,
					// with x unchanged.
					TranslateAnimation transAnim = new TranslateAnimation(0, 0,
							150, 0);
					transAnim.setDuration(1000);
					transAnim.setFillAfter(true);
					transAnim.setInterpolator(new DecelerateInterpolator());

					// The bottom logo is made visible before its animation starts, so it appears
					// at the shifted start position.
					imgLogoBottom.setVisibility(View.VISIBLE);
					imgLogoBottom.startAnimation(transAnim);

				}

			}
		});

	}

	

	public void imageRoateAnim(ImageView img) {

		// Spins one full turn about the view centre every 1000 ms. With INFINITE repeats it runs
		// until the animation is cleared.
		roate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);

		roate.setDuration(1000);

		roate.setRepeatCount(Animation.INFINITE);

		img.startAnimation(roate);

	}

	
}
