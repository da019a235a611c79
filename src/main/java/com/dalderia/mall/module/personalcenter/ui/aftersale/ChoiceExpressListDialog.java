/*
 * Dialog that lists ExpressModel entries so the user can pick one. The caller supplies the list
 * with setData and a listener with setChoiceCallBack, then shows the dialog. onCreate attaches
 * ExpressAdapter, which draws each entry's expressName, and ExpressItemClickListener, which
 * reports the tapped entry's id and name to the listener. It reuses the reason-picker layouts.
 */
package com.dalderia.mall.module.personalcenter.ui.aftersale;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.ExpressModel;

import java.util.List;

public class ChoiceExpressListDialog extends BaseDialog {

    private ListView listView;

    private ExpressAdapter adapter;

    private List<ExpressModel> expressList;// 快递列表

    private ExpressChoiceListener choiceCallBack;

    private Context hostContext;

    public ChoiceExpressListDialog(Context context) {
        super(context, R.style.down_to_up_dialog);
        hostContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_reason);

        listView = (ListView) findViewById(R.id.lv_choice_reason);
        // The null check leaves an existing adapter and click listener in place if onCreate runs
        // again.
        if (adapter == null) {
            adapter = new ExpressAdapter();
            listView.setAdapter(adapter);

            ExpressItemClickListener itemClickListener = new ExpressItemClickListener();
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setChoiceCallBack(ExpressChoiceListener choiceCallBack) {
        this.choiceCallBack = choiceCallBack;
    }

    /**
     * Only stores the reference and does not notify the adapter, so the list should be set before
     * the dialog is first shown. The list is read again on every row draw and click.
     */
    public void setData(@NonNull List<ExpressModel> expressList) {
        this.expressList = expressList;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    protected void onClosed(DialogInterface dialog) {
    }

    class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows as an empty dialog instead of failing.
            return (expressList == null ? 0 : expressList.size());
        }

        @Override
        public Object getItem(int position) {
            return expressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated and its ViewHolder is stored in its tag,
            // while a reused row gets its holder back from the tag, so each row binds its views
            // only once.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.dialog_choice_reason_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.tvReasonName.setText(expressList.get(position).expressName);
            return convertView;
        }

    }

    class ExpressItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Reads the tapped entry from the current list. choiceCallBack is used without a null
            // check, so setChoiceCallBack must be called before the user can tap a row.
            choiceCallBack.choiceCallBack(expressList.get(position).id,
                    expressList.get(position).expressName);
        }
    }

    /**
     * ButterKnife.bind fills tvReasonName through the matching ViewHolder binder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_reason_name)
        TextView tvReasonName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ExpressChoiceListener {
        void choiceCallBack(int expressId, String expressName);
    }
}
