/*
 * A support-library preference for a region which, when persisting, rebuilds the stored region
 * from three keys in the manager's shared preferences. On each bind it looks up the name and flag
 * views in the row holder. The selection hook is empty here, and the default-value and
 * initial-value hooks defer to the base class.
 */
package com.dalderia.mall.module.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dalderia.mall.R;
import com.dalderia.mall.model.RegionItemModel;

public class RegionCountryPreference extends Preference {

    private AppCompatTextView nameView;
    private AppCompatImageView flagView;

    public RegionCountryPreference(Context context) {
        super(context);
    }

    public RegionCountryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionCountryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RegionCountryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Empty hook; a subclass can override it to react when a region is chosen.
     */
    protected void onRegionSelected(RegionItemModel region) {

    }

    /**
     * Returns defaultRegion unchanged when persistence is off. When it is on, each stored field
     * falls back to the matching default field, or to 0 or null if there is no default. An id of 0
     * or below then gives null, even when a default was passed. Example: with nothing stored and a
     * default id of 5, the result is a new region with id 5 and the default code and name; with a
     * default id of 0 it is null.
     */
    protected RegionItemModel loadPersistedRegion(RegionItemModel defaultRegion) {
        RegionItemModel region = defaultRegion;
        if (shouldPersist()) {
            SharedPreferences pref = getPreferenceManager().getSharedPreferences();
            int id;
            String code;
            String name;
            if (defaultRegion != null) {
                id = pref.getInt("region_id", defaultRegion.id);
                code = pref.getString("region_code", defaultRegion.code);
                name = pref.getString("region_name", defaultRegion.name);
            } else {
                id = pref.getInt("region_id", 0);
                code = pref.getString("region_code", null);
                name = pref.getString("region_name", null);
            }
            if (id > 0) {
                region = new RegionItemModel(id, name, code);
            } else {
                region = null;
            }
        }
        return region;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The views are looked up again on every bind, so these fields point at the row that was
        // bound most recently.
        nameView = (AppCompatTextView) holder.findViewById(R.id.region_name);
        flagView = (AppCompatImageView) holder.findViewById(R.id.region_flag);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return super.onGetDefaultValue(a, index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        super.onSetInitialValue(restorePersistedValue, defaultValue);
    }
}
