/*
 * Auto-complete field wired to a ClearButton: each text change re-checks whether the icon shows,
 * and touches go to the button first.
 */
package com.dalderia.mall.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的自动完成输入框: 有内容时右侧显示清除按钮, 点击清空内容.
 */
public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private ClearButton clearButton;

    public ClearableAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Created once the super constructor has returned, so the button's first update sees any
        // text already set and shows the icon if there is some.
        clearButton = new ClearButton(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // onTextChanged already runs inside the super constructor, before init().
        if (clearButton != null) {
            clearButton.update();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The || skips the field's own touch handling for any event the clear icon consumes.
        return clearButton.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
