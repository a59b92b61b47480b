package com.dradelia.google.view.dialog;

import android.view.animation.Animation;

/**
 * An enter or exit animation for {@link BaseDialog}; a new Animation is made for each use.
 */
public abstract class DialogAnimation {

    public abstract Animation createAnimation();
}
