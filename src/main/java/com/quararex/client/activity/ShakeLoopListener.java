/*
 * Attached to the post-shake animation. When that animation ends while shakeReady is still false,
 * this listener starts the pre-shake animation again. This closes the alternating loop, and
 * setting shakeReady to true breaks it at the next end.
 */
package com.quararex.client.activity;

import android.view.animation.Animation;

final class ShakeLoopListener implements Animation.AnimationListener {
	final SharkActivity activity;
	final Animation animation;
	
	ShakeLoopListener(SharkActivity sharkActivity, Animation preShake) {
		this.activity = sharkActivity;
		this.animation = preShake;
		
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
