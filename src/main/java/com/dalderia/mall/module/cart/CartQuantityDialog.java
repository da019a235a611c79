/*
 * Shows a modal dialog for choosing a cart item quantity up to the given stock, and reports the
 * confirmed value to a QuantityChangeListener. The quantity field holds the working value. The
 * minus and plus buttons change it and rewrite the text, while a text watcher clamps whatever
 * lands in the edit field and copies accepted values back into quantity. Confirming parses the
 * field again and calls the listener before dismissing. Cancelling dismisses without a callback.
 */
package com.dalderia.mall.module.cart;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.util3.LogUtils;
import app.util3.ToastUtils;

import com.dalderia.mall.R;

public class CartQuantityDialog {
	private static final String LOG_TAG = LogUtils.makeLogTag("CartQuatityDialog");
	private int quantity = 1;
	private int maxStock = 0;

	public interface QuantityChangeListener {
		void changeNum(int count);
	}

	public CartQuantityDialog(int quantity,int maxStock) {
		super();
		this.quantity = quantity;
		this.maxStock = maxStock;
	}

	/**
	 * Builds the dialog, shows it and returns it so the caller can dismiss it; every call makes a
	 * new dialog that shares this object's quantity.
	 */
	public Dialog show(final Activity activity, final QuantityChangeListener listener) {
		final Dialog dialog = new Dialog(activity, R.style.ZteTheme_Dialog);
		dialog.setContentView(R.layout.dialog_cart);

		final ImageView ivNumReduce = (ImageView) dialog.findViewById(R.id.iv_cart_num_reduce);
		final EditText tvEdit = (EditText) dialog.findViewById(R.id.tv_cart_num_edit);
		final ImageView ivNumAdd = (ImageView) dialog.findViewById(R.id.iv_cart_num_add);
		final Button btnSure = (Button) dialog.findViewById(R.id.btn_cart_dialog_sure);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btn_cart_dialog_cancel);

		tvEdit.setText(String.valueOf(quantity));
		tvEdit.setSelection(tvEdit.getText().length());
		tvEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				// Empty or non-digit text is left alone, so clearing the field keeps the last
				// quantity until confirmation.
				if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
					// A number longer than 18 digits is treated as Long.MAX_VALUE so Long.valueOf
					// cannot overflow; 18 digits always fit in a long.
					long quantityValue = text.length() > 18 ? Long.MAX_VALUE : Long.valueOf(text);
					// Zero is replaced with 1 when there is stock, so the field never shows a zero
					// quantity for an item in stock.
					if (quantityValue == 0 && maxStock > 0) {
						tvEdit.setText("1");
					}
					else if (quantityValue > maxStock ) {
						ToastUtils.toastShow(activity,
								activity.getString(R.string.shopping_cart_more_stock, maxStock));
						tvEdit.setText(maxStock + "");
					}
					else {
						quantity = (int) quantityValue;
					}
					tvEdit.setSelection(tvEdit.getText().length());
				}
			}
		});

		ivNumReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at 1, so the minus button never takes the quantity below one.
				if (quantity > 1) {
					quantity --;
					String num = String.valueOf(quantity);
					tvEdit.setText(num);
					tvEdit.setSelection(num.length());
				}
			}
		});

		ivNumAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No upper check here; a value above maxStock is clamped by the text watcher,
				// which also brings quantity back to the shown value.
				quantity ++;
				String num = String.valueOf(quantity);
				tvEdit.setText(num);
				tvEdit.setSelection(num.length());
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If parsing throws, the error is logged and the dialog stays open without calling
				// the listener.
				try {
					String text = tvEdit.getText().toString().trim();
					if (!TextUtils.isEmpty(text)) {

						quantity = Integer.valueOf(text);
					} else {

						// An empty field is confirmed as 1.
						quantity = 1;
					}

					listener.changeNum(quantity);
					dialog.dismiss();
				} catch (Exception e) {
					LogUtils.e(LOG_TAG, "" + e);
				}
			}
		});


		dialog.show();

		return dialog;
	}

}
