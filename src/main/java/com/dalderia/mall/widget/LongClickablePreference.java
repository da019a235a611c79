/*
 * Preference that supports long presses. Each time its row view is bound, a long-click handler is
 * put on the row that passes the press to the listener stored by setOnPreferenceLongClickListener.
 * The listener is read at press time, so a listener set after binding still takes effect.
 */
package com.dalderia.mall.widget;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支持长按的 Preference.
 */
public class LongClickablePreference extends Preference {

    private OnPreferenceLongClickListener onPreferenceLongClickListener;

    public LongClickablePreference(Context context) {
        super(context);
    }

    public LongClickablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreferenceLongClickListener(OnPreferenceLongClickListener listener) {
        onPreferenceLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Set anew on every bind, so the row's handler always reports the preference bound to it
        // now.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the press returns false and stays unconsumed; otherwise the
                // listener's return value decides.
                return onPreferenceLongClickListener != null
                        && onPreferenceLongClickListener.onPreferenceLongClick(LongClickablePreference.this);
            }
        });
    }

    public interface OnPreferenceLongClickListener {
        boolean onPreferenceLongClick(Preference preference);
    }
}
