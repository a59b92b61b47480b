/*
 * A yes-or-no message dialog built on BaseDialog. The constructor only stores the text and
 * callback. onCreateView inflates the layout and keeps its three views, and setUiBeforeShow later
 * fills in the message and wires both buttons. Each button calls the callback first and then
 * dismisses, so the callback runs while the dialog is still showing.
 */
package com.dradelia.google.view.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;

/**
 * A message with confirm and cancel buttons; see {@link TNViewUtils#showConfirmDialog}.
 */
public class TNConfirmDialog extends BaseDialog<TNConfirmDialog> {
    private final String text;
    private final ConfirmCallback callback;
    private TextView messageText;
    private Button confirmBtn;
    private Button cancelBtn;

    TNConfirmDialog(Activity activity, String text, boolean cancelable, ConfirmCallback callback) {
        // The last argument false means a tap outside the dialog never closes it.
        super(activity, cancelable, false);
        this.text = text;
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        // The layout and view ids are looked up by resource name at runtime. The view is inflated
        // with no parent because BaseDialog sets it as the content view.
        View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ova_confirm_dialog", mContext), null);
        messageText = root.findViewById(ResUtil.getID("tn_ova_confirm_msg_tv", mContext));
        confirmBtn = root.findViewById(ResUtil.getID("tn_ova_confirm_ok_btn", mContext));
        cancelBtn = root.findViewById(ResUtil.getID("tn_ova_confirm_cancel_btn", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        // BaseDialog.onCreate calls this right after onCreateView, so the view fields are already
        // set here.
        messageText.setText(text);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null; the button still closes the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
    }

    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }
}
