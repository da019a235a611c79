/*
 * Lists shipping options, showing cost, delivery time, carrier and a radio button for each. Which
 * option is checked is kept in the adapter's selectedItem, not in the radio buttons. Calling
 * setSelectedItem stores the choice and notifies the list, so every visible row rebinds and checks
 * its button only when its model equals the selection. Rows reuse their ShippingMethodViewHolder
 * through the view tag.
 */
package app.adapter2;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.util3.CurrencyUtils;

import com.dalderia.mall.R;
import com.dalderia.mall.model.ShippingMethodModel;

import java.util.List;

public class ShippingMethodAdapter extends ArrayAdapter<ShippingMethodModel> {
    private LayoutInflater inflater;

    /**
     * The current choice, compared against each bound item with the model's equals. Every radio
     * button is derived from this field on bind.
     */
    private ShippingMethodModel selectedItem;

    public ShippingMethodAdapter(Context context, List<ShippingMethodModel> objects) {
        super(context, R.layout.list_item_shipping_method, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShippingMethodViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_shipping_method, parent, false);
            viewHolder = new ShippingMethodViewHolder(convertView);
        } else {
            viewHolder = (ShippingMethodViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItem(position));
        return convertView;
    }

    public void setSelectedItem(ShippingMethodModel selectedItem) {
        this.selectedItem = selectedItem;
        // Notifying forces every visible row to rebind. Without it, the previously checked button
        // would stay checked until it was scrolled off screen.
        notifyDataSetChanged();
    }

    final class ShippingMethodViewHolder {
        private View rootView;
        private AppCompatTextView costView;
        private AppCompatTextView deliveryView;
        private AppCompatTextView carrierView;
        private AppCompatRadioButton radioButton;

        public ShippingMethodViewHolder(View rootView) {
            this.rootView = rootView;
            costView = (AppCompatTextView) rootView.findViewById(R.id.cost);
            deliveryView = (AppCompatTextView) rootView.findViewById(R.id.delivery_time);
            carrierView = (AppCompatTextView) rootView.findViewById(R.id.carrier);
            radioButton = (AppCompatRadioButton) rootView.findViewById(R.id.radio);
            rootView.setTag(this);
        }

        public void bind(ShippingMethodModel shippingMethod) {
            if (shippingMethod != null) {
                // Free-status methods show the fixed "free" string. Every other status shows
                // currencyFreight formatted as USD.
                if (shippingMethod.status == ShippingMethodModel.SHIPPING_METHOD_STATUS_FREE) {
                    costView.setText(R.string.goods_shipping_method_cost_free);
                } else {
                    costView.setText(CurrencyUtils.format(shippingMethod.currencyFreight, "USD"));
                }
                deliveryView.setText(shippingMethod.deliveryTime);
                carrierView.setText(shippingMethod.expressName);
                // Both branches set the checked state explicitly, because a recycled row may still
                // be checked from the item it showed before.
                if (shippingMethod.equals(selectedItem)) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            } else {
                costView.setText(null);
                deliveryView.setText(null);
                carrierView.setText(null);
                radioButton.setChecked(false);
            }
        }
    }
}
