/*
 * Gives a text field a close icon as its right compound drawable while it holds text, and clears
 * the text when that icon is tapped. The owning field must call update whenever its text changes
 * and must pass its touch events to onTouchEvent first.
 */
package com.dalderia.mall.widget;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框右侧的清除按钮 ({@link ClearableEditText}, {@link ClearableAutoCompleteTextView}): 有内容时显示, 点击清空内容.
 */
final class ClearButton {

    private final EditText view;
    private final Drawable drawable;

    ClearButton(EditText view) {
        this.view = view;
        drawable = ContextCompat.getDrawable(view.getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = view.getLineHeight();
        // The icon is a square as tall as one line of text.
        drawable.setBounds(0, 0, size, size);
        update();
    }

    boolean onTouchEvent(MotionEvent event) {
        // A touch counts only while the icon is showing and lands in the rightmost strip, the
        // icon's width left of the right padding. Every event in that strip is consumed; the text
        // is cleared only on ACTION_UP.
        if (view.getCompoundDrawables()[2] == drawable
                && event.getX() >= view.getWidth() - view.getPaddingRight() - drawable.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.setText("");
            }
            return true;
        }
        return false;
    }

    void update() {
        Drawable[] drawables = view.getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right one is toggled on text
        // length.
        view.setCompoundDrawables(drawables[0], drawables[1], view.length() > 0 ? drawable : null, drawables[3]);
    }
}
