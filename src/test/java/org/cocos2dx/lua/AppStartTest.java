/*
 * Checks app start in one test: the config values McjlAppProxy reports, the splash ImageView
 * placed first in the game view, and that SplashView.removeLaunchImage hides it; a second call,
 * made after the test shows the image again, leaves it visible.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.R;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void appReadsIniShowsSplashAndFadesItOnce() {
        assertEquals("1001", McjlAppProxy.getSdkConfig().getGameId());
        assertEquals("1", McjlAppProxy.getPlatformConfig().getSplashSwitch());
        // The content view's first child is the game view, and the splash image is that view's
        // child 0.
        ViewGroup gameView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView splash = (ImageView) gameView.getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());

        SplashView.removeLaunchImage();
        // The test expects the fade to be over, with the image GONE, once idle(600) returns.
        idle(600);
        assertEquals(View.GONE, splash.getVisibility());
        // a second call finds no image left to fade
        splash.setVisibility(View.VISIBLE);
        SplashView.removeLaunchImage();
        idle(600);
        assertEquals(View.VISIBLE, splash.getVisibility());
    }
}
