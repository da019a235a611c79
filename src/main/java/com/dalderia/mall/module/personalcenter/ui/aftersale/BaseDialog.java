/*
 * Base for dialogs that route both cancel and dismiss into one abstract onClosed hook, and that
 * apply shared static layout params whenever content is set. The one-argument constructor uses
 * ZteTheme, cannot be cancelled and registers all three listeners. The themed constructor can be
 * cancelled, sets match-parent params and registers only the show listener.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.dalderia.mall.R;

public abstract class BaseDialog
        extends Dialog
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    protected static int defaultStyle = 0, defaultAnimation = 0;
    /**
     * This is static, so the themed constructor's assignment affects every later setContentView
     * call; until such a constructor runs it is null.
     */
    protected static FrameLayout.LayoutParams defaultLayoutParams = null;
    protected Context context = null;

    public BaseDialog(Context context) {
        super(context, R.style.ZteTheme);
        this.context = context;

        setCancelable(false);
        setOnCancelListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        defaultLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.context = context;

        setCancelable(true);
        setOnShowListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onClosed(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onClosed(dialog);
    }

    /**
     * Called from both onCancel and onDismiss, so a cancel that also dismisses the dialog can
     * reach it twice.
     */
    protected abstract void onClosed(DialogInterface dialog);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(View.inflate(getContext(), layoutResID, null), defaultLayoutParams);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView, defaultLayoutParams);
    }

}
