/*
 * Adapts the caller's region list for a single-choice list. shown is either the full list or a
 * filtered copy. Every notifyDataSetChanged rebuilds it from the stored filter text and rebuilds
 * the letter sections, so list edits, selection changes and filter results all take the same path.
 * The Filter runs match on a worker thread. publishResults, on the UI thread, only stores the text
 * and starts that rebuild. Sections come from each shown name's first character, so they follow
 * the order of the list.
 */
package com.dalderia.mall.module.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.dalderia.mall.model.RegionItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Region list of RegionPickerActivity: the caller's (sorted) list, narrowed by the list view's
 * text filter to the names that contain the text, with the selected region checked and the first
 * letters as fast-scroll sections.
 */
public class RegionAdapter extends BaseAdapter implements Filterable, SectionIndexer,
        AdapterView.OnItemSelectedListener {

    private final LayoutInflater inflater;
    /**
     * The caller's list; it fills it and calls notifyDataSetChanged.
     */
    private final ArrayList<RegionItemModel> regions;
    /**
     * The same object as regions when there is no filter text; otherwise a new list of the
     * matches.
     */
    private List<RegionItemModel> shown;
    /**
     * The last text published by the filter. Null or empty means no filtering.
     */
    private CharSequence filterText;
    /**
     * The checked row. It is compared with equals, so it stays checked in filtered lists too.
     */
    private RegionItemModel selectedItem;
    private Filter filter;
    /**
     * Parallel lists: sections.get(i) is a letter, and sectionPositions.get(i) is the shown index
     * of its first row. For example, Alabama, Alaska, Boston gives [A, B] and [0, 2].
     */
    private final ArrayList<String> sections = new ArrayList<>();
    private final ArrayList<Integer> sectionPositions = new ArrayList<>();

    /**
     * The list is kept, not copied, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public RegionAdapter(Context context, ArrayList<RegionItemModel> regions) {
        this.inflater = LayoutInflater.from(context);
        this.regions = regions;
        this.shown = regions;
        buildSections();
    }

    private List<RegionItemModel> match(CharSequence text) {
        // With no text, the caller's list itself is returned.
        if (text == null || text.length() == 0) return regions;
        // Matches substrings without regard to case, in the default locale. For example, "ka"
        // keeps Alaska and Kansas.
        String key = text.toString().toLowerCase(Locale.getDefault());
        ArrayList<RegionItemModel> list = new ArrayList<>();
        // The loop runs over a snapshot of regions taken before matching begins.
        for (RegionItemModel region : new ArrayList<>(regions)) {
            if (region.toString().toLowerCase(Locale.getDefault()).contains(key)) list.add(region);
        }
        return list;
    }

    private void buildSections() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < shown.size(); i++) {
            String name = shown.get(i).toString();
            // An empty name goes under "#". A section starts only when the letter differs from the
            // row before, so an unsorted list would repeat letters.
            String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.getDefault());
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    public void setSelectedItem(RegionItemModel selectedItem) {
        // Calls notifyDataSetChanged so the checked marks redraw.
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Order matters: shown must be rebuilt before the sections that read it, and both before
        // super tells the views to redraw.
        shown = match(filterText);
        buildSections();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public RegionItemModel getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the region's id field.
        return shown.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform single-choice row, whose text1 is a CheckedTextView. Reusing
            // convertView means one inflation per visible row.
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        RegionItemModel region = getItem(position);
        textView.setText(region.toString());
        // A null selectedItem leaves every row unchecked.
        textView.setChecked(region.equals(selectedItem));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and reused after that.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // Runs on the Filter's worker thread. publishResults reads only the constraint
                    // and rebuilds the list again on the UI thread.
                    List<RegionItemModel> list = match(constraint);
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filterText = constraint;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no rows there are no sections, so the answer is position 0.
        if (sectionPositions.isEmpty()) return 0;
        // Out-of-range section indexes are clamped. With positions [0, 2], index 5 gives 2 and -1
        // gives 0.
        return sectionPositions.get(Math.max(0, Math.min(sectionIndex, sectionPositions.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // Finds the last section that starts at or before position. With [0, 2], position 1 gives
        // section 0 and position 3 gives section 1.
        for (int i = 0; i < sectionPositions.size() && sectionPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Casts the parent's item, so the parent's rows must be RegionItemModel.
        setSelectedItem((RegionItemModel) parent.getItemAtPosition(position));
    }

    /**
     * The previous selection is kept when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
