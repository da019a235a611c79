/*
 * Subclasses supply the fragment through page(). onCreate sets the theme before the superclass
 * call, makes a FrameLayout with a generated id the content view, and adds the fragment with
 * commitNow, so the fragment is attached by the time onCreate returns.
 */
package com.dalderia.mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

/** A plain screen hosting one main-screen page, as MainActivity does (a ToolbarActivity). */
public abstract class PageHost extends ToolbarActivity {

    protected abstract Fragment page();

    @Override
    protected boolean shouldInitLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        getSupportFragmentManager().beginTransaction().add(frame.getId(), page()).commitNow();
    }
}
