/*
 * TextView that scrolls its text as an endless single-line marquee without needing focus.
 */
package com.jalvitor.android.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * 功能：文字处于滚动的控件
 * 说明：当长度大于控件宽度时使用
 */
public class AutoMarqueeTextView extends TextView {

    public AutoMarqueeTextView(Context context) {
        super(context);
        // Every constructor applies the same setup, so inflated and code-built views behave alike.
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置属性
     */
    public void init() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        // A marquee only runs while the view is selected or focused, so selecting it starts
        // scrolling at once.
        setSelected(true);
        setSingleLine(true);
    }
}
