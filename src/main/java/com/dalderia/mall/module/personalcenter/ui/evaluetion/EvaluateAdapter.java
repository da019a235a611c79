/*
 * Lists orders, one row per order, showing the name and image of the order's first goods item,
 * with a button that opens PublishEvaluateActivity for that order. Rows are recycled through the
 * ViewHolder kept in each row's tag, and setData swaps in the list the rows read from.
 */
package com.dalderia.mall.module.personalcenter.ui.evaluetion;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalderia.mall.R;
import com.dalderia.mall.module.personalcenter.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 评价列表适配器
 */

public class EvaluateAdapter extends BaseAdapter {

    private static final String TAG = "EvaluateAdapter";

    /**
     * Changed only through setData, which copies the given items into this list.
     */
    private List<OrderModel> orderModels = new ArrayList<>(1);

    private LayoutInflater inflater;

    private Context context;

    static class ViewHolder {
        @Bind(R.id.iv_evaluate_icon)
        ImageView mEvaIcon;
        @Bind(R.id.tv_evaluate_desc)
        TextView mEvaDesc;
        @Bind(R.id.btn_evaluate_submit)
        AppCompatButton mEvaBtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public EvaluateAdapter(@NonNull Context mCtx) {
        this.context = mCtx;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_evaluate, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderModel orderModel = orderModels.get(position);
        if (orderModel != null) {
            viewHolder.mEvaDesc.setText(null);
            // Glide.clear stops any load still running for this view, so an earlier order's image
            // cannot land in the row after it is recycled.
            Glide.clear(viewHolder.mEvaIcon);
            viewHolder.mEvaIcon.setImageDrawable(null);
            if (orderModel.orderDetails != null && orderModel.orderDetails.size() > 0) {
                // Empty names or images are skipped; the recycled row's old text and picture
                // were cleared above.
                if (!TextUtils.isEmpty(orderModel.orderDetails.get(0).goodsName)) {
                    viewHolder.mEvaDesc.setText(orderModel.orderDetails.get(0).goodsName);
                }

                if (!TextUtils.isEmpty(orderModel.orderDetails.get(0).listImage)) {
                    Glide.with(context).load(orderModel.orderDetails.get(0).listImage)
                            .crossFade()
                            .into(viewHolder.mEvaIcon);
                }

            }
            // Set on every bind, replacing the listener left by the row's previous order.
            viewHolder.mEvaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PublishEvaluateActivity.class);
                    if (orderModel.orderDetails != null && orderModel.orderDetails.size() > 0) {
                        // The cast needs orderDetails to be an ArrayList; these keys must match
                        // what PublishEvaluateActivity.initData reads, and it uses getIntExtra for
                        // the order id, getting 0 unless the value is an int.
                        intent.putParcelableArrayListExtra("product_model",
                                (ArrayList<? extends Parcelable>) orderModel.orderDetails);
                    }
                    intent.putExtra("order_id", orderModel.orderId);
                    // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity,
                    // such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list view afterwards.
     */
    public void setData(@NonNull List<OrderModel> data) {
        orderModels.clear();
        orderModels.addAll(data);
    }
}
