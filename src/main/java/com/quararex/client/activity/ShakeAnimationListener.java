/*
 * Attached to the pre-shake animation. When that animation ends while shakeReady is still false,
 * this listener starts the post-shake animation. Together with ShakeLoopListener it keeps the two
 * animations alternating until shakeReady becomes true.
 */
package com.quararex.client.activity;

import android.view.animation.Animation;

final class ShakeAnimationListener implements Animation.AnimationListener {
	final SharkActivity activity;
	final Animation animation;
	
	ShakeAnimationListener(SharkActivity sharkActivity, Animation postShake) {
		this.activity = sharkActivity;
		this.animation = postShake;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if(!activity.shakeReady){
			activity.sharkImage.startAnimation(this.animation);//continue shake
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
