/*
 * Base ListView adapter over a caller-supplied list: getView gets a new or recycled ViewHolder for
 * layoutRes, passes it with the item at that position to the subclass's convert, then returns the
 * holder's root view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器基类.
 *
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected final int layoutRes;
    /**
     * Held by reference, not copied, so edits to the caller's list show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    protected List<T> items;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> list, int layoutRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = list;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    public abstract void convert(ViewHolder helper, T item);

    private ViewHolder getHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.get(context, convertView, parent, layoutRes,
                position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = getHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
