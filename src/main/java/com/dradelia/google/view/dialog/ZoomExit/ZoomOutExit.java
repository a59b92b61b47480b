/*
 * Builds a new exit animation on each call: a scale and a fade run together for 300 ms.
 */
package com.dradelia.google.view.dialog.ZoomExit;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.dradelia.google.view.dialog.DialogAnimation;

/**
 * Exit animation: the dialog shrinks towards its centre and fades out.
 */
public class ZoomOutExit extends DialogAnimation {

    @Override
    public Animation createAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The pivot at 0.5 of the view's own size is its centre. The view shrinks to a quarter of
        // its width and height.
        set.addAnimation(new ScaleAnimation(1f, 0.25f, 1f, 0.25f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(300);
        // Keeps the shrunk, transparent end state instead of snapping back to full size.
        set.setFillAfter(true);
        return set;
    }
}
