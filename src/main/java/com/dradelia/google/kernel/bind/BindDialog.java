/*
 * Shows a picker of social channels for binding the current account and passes the user's choice
 * to the BindPresenter that created it. onCreateView inflates the layout and finds the channel
 * rows, and setUiBeforeShow then makes this dialog their click handler, so it relies on
 * onCreateView having run first. A channel click stores the chosen type in BindPresenter's shared
 * static bindType before calling the presenter, so any later failure tip names that channel.
 * Dismissing drops the presenter reference, and after that the channel rows do nothing.
 */
package com.dradelia.google.kernel.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradelia.google.McjlConstants;
import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;

/**
 * Description:绑定社交渠道选择弹出框
 */

public class BindDialog extends BaseDialog<BindDialog> implements View.OnClickListener {

    private BindPresenter listener;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout googleLayout;
    private RelativeLayout closeLayout;

    public BindDialog(Activity activity, BindPresenter bindPresenter) {
        super(activity, false);
        this.listener = bindPresenter;
    }

    @Override
    public View onCreateView() {
        // Views are found through ResUtil by resource name rather than R constants, so these
        // strings must match the layout and id names exactly.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ova_bind_dialog", mContext), null);
        facebookLayout = view.findViewById(ResUtil.getID("tn_ova_fb_ll", mContext));
        twitterLayout = view.findViewById(ResUtil.getID("tn_ova_twitter_ll", mContext));
        googleLayout = view.findViewById(ResUtil.getID("tn_ova_google_ll", mContext));
        closeLayout = view.findViewById(ResUtil.getID("tn_ova_close_rl", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The back key cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click is matched by comparing the clicked view's id with the ids of the rows found in
        // onCreateView.
        if (v.getId() == facebookLayout.getId()) {
            if (listener != null) {
                // bindType is set before the call so that reportError in the presenter can pick
                // the Facebook failure tip.
                BindPresenter.bindType = McjlConstants.BIND_FB;
                listener.bindFacebook();
            }
        } else if (v.getId() == googleLayout.getId()) {
            if (listener != null) {
                BindPresenter.bindType = McjlConstants.BIND_GP;
                listener.bindGooglePlay();
            }
        } else if (v.getId() == closeLayout.getId()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once the presenter is cleared, the null checks in onClick turn any later click on a
        // channel row into a no-op.
        this.listener = null;
    }
}
