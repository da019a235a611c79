/*
 * Dialog that lists ExreturnReasonModel entries so the user can pick one, following the same
 * pattern as ChoiceExpressListDialog. The caller passes the entries to setData and a listener to
 * setChoiceReasonCallBack before showing. onCreate attaches ReasonAdapter to draw each entryName
 * and ReasonItemClickListener to send the tapped entry's entryId and entryName to the listener.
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
import com.dalderia.mall.module.personalcenter.model.ExreturnReasonModel;

import java.util.List;

public class ChoiceReasonListDialog extends BaseDialog {

    private ListView listView;

    private ReasonAdapter adapter;

    private List<ExreturnReasonModel> reasonList;// 原因列表

    private ReasonChoiceListener choiceCallBack;

    private Context hostContext;

    public ChoiceReasonListDialog(Context context) {
        super(context, R.style.down_to_up_dialog);
        hostContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_reason);

        listView = (ListView) findViewById(R.id.lv_choice_reason);
        // Skips creating a second adapter and click listener when one already exists.
        if (adapter == null) {
            adapter = new ReasonAdapter();
            listView.setAdapter(adapter);

            ReasonItemClickListener itemClickListener = new ReasonItemClickListener();
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setChoiceReasonCallBack(ReasonChoiceListener choiceCallBack) {
        this.choiceCallBack = choiceCallBack;
    }

    /**
     * Keeps the caller's list by reference without calling notifyDataSetChanged, so supply it
     * before the dialog is shown. Later edits to that list appear when rows are next drawn.
     */
    public void setData(@NonNull List<ExreturnReasonModel> reasonList) {
        this.reasonList = reasonList;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    protected void onClosed(DialogInterface dialog) {
    }

    class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no list set, the count is zero and the dialog shows no rows.
            return (reasonList == null ? 0 : reasonList.size());
        }

        @Override
        public Object getItem(int position) {
            return reasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is none to recycle and caches its ViewHolder in the
            // view tag. A recycled row reuses that holder and only gets new text.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.dialog_choice_reason_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            holder.tvReasonName.setText(reasonList.get(position).entryName);
            return convertView;
        }

    }

    class ReasonItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The listener is called without a null check, so setChoiceReasonCallBack must run
            // before any tap. It receives the tapped row's entryId and entryName.
            choiceCallBack.choiceReasonCallBack(reasonList.get(position).entryId
                    ,
                    reasonList.get(position).entryName);
        }
    }

    static class ViewHolder {
        @Bind(R.id.tv_reason_name)
        TextView tvReasonName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the caller to receive the chosen reason's id and name.
     */
    public interface ReasonChoiceListener {
        void choiceReasonCallBack(int reasonId
                , String reasonName ) ;
    }
}
