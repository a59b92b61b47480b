/*
 * Shows a non-cancelable confirmation dialog with exit and continue buttons and reports the choice
 * through ExitListener. showExitDialog is the only way to build one, since the constructor is
 * private, and it chains the bounce-in and zoom-out animations and dimming before show.
 * onCreateView inflates the layout and keeps both buttons in fields, and setUiBeforeShow then
 * wires them, so it depends on onCreateView having run first.
 */
package com.dradelia.google.kernel.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;

public class ExitDialog extends BaseDialog<ExitDialog> {
    /**
     * May be null; both click handlers check it and still dismiss the dialog.
     */
    private ExitListener listener;
    private Button exitBtn;
    private Button continueBtn;

    private ExitDialog(Activity activity, ExitListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    public static void showExitDialog(Activity activity, ExitListener listener) {
        new ExitDialog(activity, listener)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ov_exit_dialog", mContext), null);
        exitBtn = root.findViewById(ResUtil.getID("tn_exit_btn", mContext));
        continueBtn = root.findViewById(ResUtil.getID("tn_continue_btn", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        // Back press and outside touches are disabled, so a button press is the only way this
        // dialog closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinue();
                }
                dismiss();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface ExitListener {
        void onExit();
        void onContinue();
    }
}
