/*
 * Builds a new enter animation on each call, in which a slide and a fade play together.
 */
package com.dradelia.google.view.dialog.BounceEnter;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.dradelia.google.view.dialog.DialogAnimation;

/**
 * Enter animation: the dialog slides up from below and overshoots a little before it settles.
 */
public class BounceBottomEnter extends DialogAnimation {

    @Override
    public Animation createAnimation() {
        // false lets each child keep its own interpolator, so only the slide overshoots while the
        // fade stays linear.
        AnimationSet set = new AnimationSet(false);
        // The Y offset goes from 1 to 0 of the view's own height. For example, a 400 px dialog
        // starts 400 px below its place.
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setInterpolator(new OvershootInterpolator(1.2f));
        slide.setDuration(500);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        // The fade is done at 250 ms, halfway through the 500 ms slide.
        fade.setDuration(250);
        set.addAnimation(slide);
        set.addAnimation(fade);
        return set;
    }
}
