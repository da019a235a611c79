/*
 * A region picker that drills down one level per fragment. Each instance loads the children of its
 * addressId and lists their names. Picking a non-leaf pushes a new instance for that child onto
 * the back stack, extending the path text shown at the top. Picking a leaf returns the chosen id
 * and the full path text to the calling activity and finishes it. The loaded list is shared
 * between loadAddresses, which replaces it, and RegionAdapter, which reads it for every row.
 */
package com.dalderia.mall.module.personalcenter.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AddressApi;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.dalderia.mall.AppFragment;
import com.dalderia.mall.R;
import com.dalderia.mall.api.base.ApiClient;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.module.personalcenter.model.AddressModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页面
 */
public class AddressFragment extends AppFragment {
    private static final String TAG = AddressFragment.class.getSimpleName();

    /**
     * These argument key values are also used as the result extra keys in selectAddress, so the
     * caller reads the chosen id and path under the same names.
     */
    public static final String ARG_ADDRESS_ID = "arg_address_id";
    public static final String ARG_SHOW_ADDRESS = "arg_show_address";
    @Bind(R.id.lv_address)
    ListView lvAddress;
    @Bind(R.id.tv_show_address)
    TextView tvShowAddress;
    private RegionAdapter adapter;
    private Call          call;


    /**
     * 0 is the id AddressSelectActivity passes for the top level, so the first request asks for
     * the children of 0.
     */
    private int              addressId   = 0;
    private String           showAddress = "";
    /**
     * RegionAdapter reads this field on every call rather than holding its own copy. Replacing the
     * reference in onPostResponse is enough for the next refresh to show the new rows.
     */
    private List<AddressModel> addresses   = new ArrayList<>(1);
    private static final String ARG_IS_FIRST = "arg_is_first";
    private boolean isFirst;

    private void loadAddresses() {
        // Any earlier request still running is cancelled, so only the latest response can replace
        // the list.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        call = AddressApi.get(getActivity())
                .asyncGetAddress(addressId, new ApiClient2.ResultCallback<List<AddressModel>>() {
                    @Override
                    public void onFailure(@NonNull Request request, Throwable e) {
                    }

                    @Override
                    public void onPostFailure(@NonNull Request request, Throwable e) {
                        if (getView() != null && getContext() != null) {
                            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPostResponse(@NonNull ApiResult<List<AddressModel>> result) {

                        // A null content keeps the current list. A non-null one clears the old
                        // list and then takes its place.
                        if (result.getContent() != null) {

                            addresses.clear();
                            addresses = result.getContent();
                        }
                        // Only OK refreshes the list, and only while the fragment still has a view
                        // and a context. Other codes show no message.
                        switch (result.getCode()) {
                            case OK:
                                if (getView() != null && getContext() != null) {
                                    adapter.notifyDataSetChanged();
                                }
                        }
                    }

                    @Override
                    public void onResponse(@NonNull ApiResult<List<AddressModel>> result) {

                    }
                });
    }

    /**
     * isFirst hides the path label, which fits the top level where there is no path yet.
     * showAddress is the path text built so far.
     */
    public static AddressFragment newInstance(int addressId, boolean isFirst, String showAddress) {
        AddressFragment fragment = new AddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ADDRESS_ID, addressId);
        bundle.putBoolean(ARG_IS_FIRST, isFirst);
        bundle.putString(ARG_SHOW_ADDRESS, showAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        Bundle args = getArguments();
        adapter = new RegionAdapter();
        lvAddress.setAdapter(adapter);

        // Without arguments the defaults stay: id 0, isFirst false, and an empty path. The label
        // is then shown with that empty text.
        if (args != null) {
            addressId = args.getInt(ARG_ADDRESS_ID);
            isFirst = args.getBoolean(ARG_IS_FIRST);
            showAddress = args.getString(ARG_SHOW_ADDRESS);
        }
        // The adapter is attached before the request starts, so the list stays empty until the
        // response arrives.
        if (isFirst) {
            tvShowAddress.setVisibility(View.GONE);
        } else {
            tvShowAddress.setVisibility(View.VISIBLE);
            tvShowAddress.setText(showAddress);
        }
        loadAddresses();

    }


    @Override
    public void onDestroy() {
        ApiClient.cancelCall(call);
        super.onDestroy();
    }


    /**
     * The count comes straight from the shared list, which starts empty, so the adapter needs no
     * null check.
     */
    private class RegionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.list_item_region, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the region's name, whatever other fields the model holds.
            viewHolder.tvRegion.setText(addresses.get(position).regionName);
            return convertView;
        }
    }

    @OnItemClick(R.id.lv_address)
    public void selectAddress(int position) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.zte_slide_in_end, R.anim.zte_slide_left_exit,
                R.anim.zte_slide_out_start, R.anim.zte_slide_out_end);

        // isLeaf 0 means there are more levels. For example, a path of "Guangdong" plus the
        // clicked "Shenzhen" gives the next fragment "GuangdongShenzhen", joined without a
        // separator.
        if (addresses.get(position).isLeaf == 0) {
            transaction.replace(R.id.fl_container,
                    newInstance(addresses.get(position).id, false, "" + tvShowAddress.getText()
                            .toString() + addresses.get(position).regionName));
        } else {
            // The result is written into the activity's own launching intent and returned with
            // RESULT_OK. The activity then finishes, closing every level at once.
            Intent intent = getActivity().getIntent();
            intent.putExtra("arg_address_id", addresses.get(position).id);
            intent.putExtra("arg_show_address", "" + tvShowAddress.getText()
                    .toString() + addresses.get(position).regionName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        // The back stack entry lets the Back key return to the parent level. AddressSelectActivity
        // pops one entry per press.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    static class ViewHolder {
        @Bind(R.id.tv_region)
        TextView tvRegion;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
