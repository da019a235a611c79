/*
 * Tracks the last touch point from each DOWN and MOVE. On each MOVE it tells the parent whether it
 * may intercept touches, and every event still goes to the WebView.
 */
package com.dalderia.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 可放在滚动容器中的 WebView: 竖向拖动且页面还能滚动时, 由 WebView 自己处理滚动,
 * 其余手势 (横向翻页, 已到顶/底) 仍交给父容器.
 */
public class ScrollWebView extends WebView {

    private float lastX;
    private float lastY;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                boolean vertical = Math.abs(dy) > Math.abs(dx);
                if (getParent() != null) {
                    // A finger moving up (dy < 0) scrolls the page down, so direction 1 is
                    // checked, and -1 otherwise. A false result lets the parent intercept again.
                    getParent().requestDisallowInterceptTouchEvent(vertical && canScrollVertically(dy < 0 ? 1 : -1));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
