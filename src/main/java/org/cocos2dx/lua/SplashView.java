/*
 * Builds a splash ImageView and later fades it out over 500 ms on the thread whose Handler the
 * constructor creates. The image and handler are static, so removeLaunchImage needs no instance
 * and acts on the image from the last createLaunchImage call.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dradelia.google.R;

public class SplashView {
	
	private Activity mActivity = null;
	private static SplashView splashView = null;
	protected static Handler handler = null;
	private static ImageView s_img = null;
	
	public SplashView(Activity activity){
		mActivity = activity;
		splashView = this;
		// new Handler() binds to the constructing thread's Looper, so construction has to happen
		// on a thread that has one.
		handler = new Handler();
	}
		
	public ImageView createLaunchImage() {
		// Uses the activity of the most recently constructed SplashView, not necessarily this
		// object's own.
		s_img = new ImageView(splashView.mActivity);
		s_img.setImageResource(R.drawable.splash);
		s_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return s_img;
	}

	public static void removeLaunchImage() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (s_img != null) {
						final ImageView f_img = s_img;
						// Clearing the field before the fade starts makes any later removal call a
						// no-op.
						s_img = null;
						Animation anim = new AlphaAnimation(1.0f, 0.0f);
						anim.setDuration(500);
						anim.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {}
							public void onAnimationRepeat(Animation animation) {}
							public void onAnimationEnd(Animation animation) {
								f_img.setVisibility(View.GONE);
							}
						});
						f_img.startAnimation(anim);
					}
				}
			});
		}
	}
}
