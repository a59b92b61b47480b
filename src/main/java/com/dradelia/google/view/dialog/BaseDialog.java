package com.dradelia.google.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the SDK's dialogs: the subclass gives its content in {@link #onCreateView()} and wires it
 * in {@link #setUiBeforeShow()}; the dialog plays an enter animation when shown and an exit
 * animation when dismissed.
 *
 * @param <T> the subclass, so the setters can be chained
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private View contentView;
    private DialogAnimation showAnim;
    private DialogAnimation dismissAnim;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }

    public BaseDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this(context, cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * Builds the content view; called once, when the dialog is first shown.
     */
    public abstract View onCreateView();

    /**
     * Wires the views made by {@link #onCreateView()}; called once, right after, before the dialog shows.
     */
    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // the layout draws its own background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = onCreateView();
        setContentView(contentView);
        setUiBeforeShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showAnim != null && contentView != null) {
            contentView.startAnimation(showAnim.createAnimation());
        }
    }

    /**
     * The exit animation is started on the content, but the window is removed at once, so
     * isShowing() is false as soon as this returns.
     */
    @Override
    public void dismiss() {
        if (dismissAnim != null && contentView != null) {
            contentView.startAnimation(dismissAnim.createAnimation());
        }
        super.dismiss();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Animation played on the content when the dialog shows.
     */
    public T showAnim(DialogAnimation enter) {
        showAnim = enter;
        return self();
    }

    /**
     * Animation started on the content when the dialog is dismissed.
     */
    public T dismissAnim(DialogAnimation exit) {
        dismissAnim = exit;
        return self();
    }

    /**
     * Dims what is behind the dialog, or not.
     */
    public T dimEnabled(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return self();
    }

    /**
     * Places the dialog's window by gravity and offset.
     */
    public void showAtLocation(int gravity, int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }
}
