/*
 * Shows a full-screen, non-cancelable dialog whose only content is a layout painted with a splash
 * image from the app assets. onCreate builds that layout and hooks dismissal to DismissListener.
 * onAttachedToWindow then picks the portrait or landscape image, so it relies on onCreate having
 * set rootLayout first. Closing it is left to the caller, since touches and back press cannot
 * cancel it.
 */
package com.dradelia.google.kernel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dradelia.google.common.TUitls;

public class SplashDialog extends Dialog {
    private Context hostContext;
    private LinearLayout rootLayout;
    private DismissListener dismissListener;
    public SplashDialog(Context context, DismissListener listener) {
        super(context);
        hostContext = context;
        dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        rootLayout = new LinearLayout(hostContext);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Forwards every dismissal to the caller's listener; a null listener is allowed and
        // skipped.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener!=null){
                    dismissListener.onDismiss();
                }
            }
        });
        setContentView(rootLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap bitmap;
        // Any orientation other than portrait, including undefined, falls through to the landscape
        // image.
        if (hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = TUitls.getImageFromAssetsFile(hostContext, "mt/mt_splash_port.png");
        } else {
            bitmap = TUitls.getImageFromAssetsFile(hostContext, "mt/mt_splash_land.png");
        }
        rootLayout.setBackgroundDrawable(new BitmapDrawable(hostContext.getResources(), bitmap));
    }

    public interface DismissListener{
        void onDismiss();
    }
}
