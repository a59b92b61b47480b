/*
 * Shows a single-button message dialog whose text is either a plain string or a styled
 * SpannableStringBuilder. The three showTipsDialog overloads are the only entry points, and each
 * builds the dialog with the same animations and dimming. The constructor used sets one of text or
 * message, and setUiBeforeShow picks which to display. It then wires the confirm button to call
 * the optional TipsCallback and dismiss.
 */
package com.dradelia.google.kernel.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;
import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;

public class TipsDialog extends BaseDialog<TipsDialog> {
    private Button confirmBtn;
    private TipsCallback callback;
    /**
     * Set only by the String constructor; message is set only by the spannable one, so the other
     * field stays null.
     */
    private String text;
    private TextView tipsText;
    private SpannableStringBuilder message;

    private TipsDialog(Activity activity, String text, TipsCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.text = text;
    }

    private TipsDialog(Activity activity, SpannableStringBuilder message, TipsCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.message = message;
    }

    public static void showTipsDialog(Activity activity, String text, TipsCallback callback) {
        new TipsDialog(activity, text, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    /**
     * Passes a null callback, so confirm just closes the dialog.
     */
    public static void showTipsDialog(Activity activity, String text) {
        new TipsDialog(activity, text, null)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    public static void showTipsDialog(Activity activity, SpannableStringBuilder message, TipsCallback callback) {
        new TipsDialog(activity, message, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ov_tips_dialog", mContext), null);
        confirmBtn = root.findViewById(ResUtil.getID("tn_ova_confirm_btn", mContext));
        tipsText = root.findViewById(ResUtil.getID("tn_ova_tips_tv", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        // Not cancelable by back press or outside touch; the confirm button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        // Null or empty text falls back to message, which is how the spannable overload gets its
        // styled text shown.
        if (TextUtils.isEmpty(text)){
            tipsText.setText(message);
        }else {
            tipsText.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface TipsCallback {
        void onConfirm();
    }
}
