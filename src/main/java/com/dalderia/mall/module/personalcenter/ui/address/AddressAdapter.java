/*
 * Fills a ListView with delivery addresses. Each row shows the consignee, a phone number, the
 * address, the country, a region and postcode line, a default-address mark and, in select mode, a
 * check mark on the chosen address. Rows are reused through the view holder stored in each row's
 * tag. The data comes from setData and is read again on every getView call.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalderia.mall.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private static final String TAG = AddressAdapter.class.getSimpleName();
    private List<DeliveryAddressModel> addresses;
    private Context                    context;
    /**
     * Only the value 1 turns on the selected-address mark in getView. The one-argument constructor
     * leaves it at 0, so no row is marked.
     */
    private int                        selectMode;
    private int                        selectedId;




    /**
     * selectedId is compared with each address's id. A value of 0 or less marks no row, even in
     * select mode.
     */
    public AddressAdapter(@NonNull Context context, int selectMode, int selectedId) {
        this.context = context;
        this.selectMode = selectMode;
        this.selectedId = selectedId;

    }

    public AddressAdapter(@NonNull Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this indexes the list directly, so it needs setData to have supplied a
        // list that holds this position.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and given a holder only when there is no view to reuse. A reused
        // row gets its holder back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeliveryAddressModel addressModel = addresses.get(position);
        if (addressModel != null) {
            //显示是否为选中地址
            if (selectMode == 1) {
                // For example, with selectedId 7 the row whose address id is 7 shows
                // cart_product_select_on, and every other row has its background cleared with 0.
                if (selectedId > 0 && selectedId == addressModel.id) {
                    viewHolder.mAddressSelected.setBackgroundResource(R.drawable.cart_product_select_on);
                } else {
                    viewHolder.mAddressSelected.setBackgroundResource(0);
                }
            }
            //显示是否为默认地址
            if (addressModel.isDefault) {
                viewHolder.mAddressDefault.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mAddressDefault.setVisibility(View.GONE);
            }
            //显示具体地址
            if (!TextUtils.isEmpty(addressModel.address)) {
                viewHolder.mAddressDetail.setText(addressModel.address);
            }
            //显示电话
            if (!TextUtils.isEmpty(addressModel.mobile)) {
                viewHolder.mMoblie.setText(addressModel.mobile);
            } else if (!TextUtils.isEmpty(addressModel.tel)) {
                viewHolder.mMoblie.setText(addressModel.tel);
            }
            //显示姓名
            if (!TextUtils.isEmpty(addressModel.consignee)) {
                viewHolder.mUsername.setText(addressModel.consignee);
            }
            //显示国家
            if (!TextUtils.isEmpty(addressModel.countryName)) {
                viewHolder.mCountry.setText(addressModel.countryName);
            }
            //显示邮政编码
            if (!TextUtils.isEmpty(addressModel.regionName)&&!TextUtils.isEmpty(addressModel.postcode)) {
                viewHolder.mRegoinCode.setText(context.getString(R.string.address_postcode_region  ,addressModel.regionName, addressModel.postcode));
            } else if (!TextUtils.isEmpty(addressModel.regionName)) {
                viewHolder.mRegoinCode.setText(addressModel.regionName);
            }else if(!TextUtils.isEmpty(addressModel.postcode)){
                viewHolder.mRegoinCode.setText(addressModel.postcode);
            }
        }
        return convertView;
    }

    /**
     * This only swaps the list reference. The caller must notify the adapter before the ListView
     * shows the new rows.
     */
    public void setData(List<DeliveryAddressModel> addresses) {
        this.addresses = addresses;
    }

    static class ViewHolder {
        @Bind(R.id.id_name)
        TextView mUsername;
        @Bind(R.id.id_mobile)
        TextView mMoblie;
        @Bind(R.id.id_detail)
        TextView mAddressDetail;
        @Bind(R.id.id_country)
        TextView mCountry;
        @Bind(R.id.id_regoin_code)
        TextView mRegoinCode;
        @Bind(R.id.iv_address_edit)
        ImageView mAddressSelected;
        @Bind(R.id.id_default)
        ImageView mAddressDefault;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
