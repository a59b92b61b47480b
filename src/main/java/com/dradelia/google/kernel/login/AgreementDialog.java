/*
 * Shows a non-cancelable agreement dialog and reports the user's choice through AgreementCallback.
 * With back and outside taps turned off, the user leaves through the two buttons; each calls its
 * callback method first and then dismisses.
 */
package com.dradelia.google.kernel.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;

/**
 * Shows the user agreement with agree and disagree buttons; the answer goes to the callback.
 */
public class AgreementDialog extends BaseDialog<AgreementDialog> {
    /**
     * May be null; each click checks it before calling.
     */
    private AgreementCallback callback;
    private Button agreeBtn;
    private Button disagreeBtn;

    public AgreementDialog(Activity activity, AgreementCallback callback) {
        super(activity, false);
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        // The layout and ids are looked up by name at run time, so renaming them in the resources
        // breaks this dialog without a compile error.
        View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ova_agreement_dialog", mContext), null);
        agreeBtn = root.findViewById(ResUtil.getID("tn_ova_agree_btn", mContext));
        disagreeBtn = root.findViewById(ResUtil.getID("tn_ova_disagree_btn", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing.
                if (callback != null) {
                    callback.onAgree();
                }
                dismiss();
            }
        });
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDisagree();
                }
                dismiss();
            }
        });
    }

    public interface AgreementCallback {
        void onAgree();
        void onDisagree();
    }
}
