/*
 * Fills a list of a user's orders, one row per order, and runs each row's order actions: paying,
 * cancelling, deleting, confirming receipt, viewing delivery, reviewing and asking for after-sale
 * service. getView inflates or reuses a row, and the row's holder binds the order at that
 * position. The holder then chooses the visible buttons from the order status. It also gives each
 * button a per-action view id, which onClick later switches on. Network actions go through
 * OrderAfterSaleApi. Deleting an order or confirming receipt posts an OrderListChangedEvent on
 * success. A successful pay request hands the returned payment string to the OrderPayListener.
 */
package com.dalderia.mall.module.personalcenter.ui.order;

import app.util2.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.api.OrderAfterSaleApi;

import event.OrderListChangedEvent;

import app.util3.LogUtils;
import app.util3.ColorUtils;
import app.util3.ToastUtils;

import app.base.EventBusProvider;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;
import com.dalderia.mall.api.base.ApiClient2;
import com.dalderia.mall.api.base.ApiResult;
import com.dalderia.mall.api.base.RespCode;
import com.dalderia.mall.module.personalcenter.model.OrderGoodsDetailModel;
import com.dalderia.mall.module.personalcenter.model.OrderModel;
import com.dalderia.mall.module.personalcenter.model.ShipmentModel;
import com.dalderia.mall.module.personalcenter.ui.aftersale.EditAfterSaleActivity;
import com.dalderia.mall.module.personalcenter.ui.evaluetion.EvaluateActivity;
import com.dalderia.mall.module.shop.ShopDetailActivity;
import com.dalderia.mall.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no order state of its own beyond the list reference passed in. To change the rows, callers
 * change that list and then call notifyDataSetChanged.
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Only VIEW_TYPE_DEFAULT is returned by getItemViewType; every row inflates list_item_order.
	 */
	private static final int VIEW_TYPE_DEFAULT = 0;
	private static final int VIEW_TYPE_OTHER = 1;
	private static final String TAG = LogUtils.makeLogTag("OrderAdapter");

	private final Context context;
	private final ToolbarActivity host;
	/**
	 * Holds the caller's list as given, and may be null; getCount then reports zero rows.
	 */
	private List<OrderModel> orders;
	private OrderPayListener payListener;

	/**
	 * Receives the content string of a successful pay request, so the host can start the payment
	 * step with it.
	 */
	public interface OrderPayListener {
		void order2Pay(String payInfo);
	}

	public OrderAdapter(Context context, ToolbarActivity host, List<OrderModel> list, OrderPayListener payListener) {
		super();
		this.context = context;
		this.host = host;
		this.orders = list;
		this.payListener = payListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are not called for it.
		return (orders == null ? 0 : orders.size());
	}

	@Override
	public OrderModel getItem(int position) {
		// Has no bounds or null check; it relies on positions coming from the 0..getCount()-1
		// range.
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE_DEFAULT;
	}

	@Override
	public int getViewTypeCount() {
		// Reports two view types while getItemViewType always returns 0, so recycled rows all come
		// from one pool.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseOrderViewHolder holder;
		// A new row gets its holder here; the BaseOrderViewHolder constructor stores the holder as
		// the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false);
			holder = new OrderViewHolder(context, convertView, payListener);
		} else {
			// A reused row carries the holder set as its tag when it was first inflated, which
			// avoids repeating the findViewById calls.
			holder = (BaseOrderViewHolder) convertView.getTag();
		}
		// Rebinds on every call because a reused row still shows the previous order's text, image
		// and buttons.
		holder.bind(position, getItem(position));
		return convertView;
	}

	/**
	 * Ties a holder to its row by storing itself in the row's tag. getView depends on that tag to
	 * find the holder of a recycled view.
	 */
	private abstract static class BaseOrderViewHolder {

		private Context context;

		public BaseOrderViewHolder(Context context, View view) {
			super();
			this.context = context;
			view.setTag(this);
		}

		public Context getContext() {
			return context;
		}

		/**
		 * Receives the row position and the item as an Object; the concrete holder casts the item.
		 */
		public abstract void bind(int position, Object item);
	}

	/**
	 * One instance serves one row view and is rebound to different orders as the list scrolls.
	 * Click handling reads the order stored by the latest bind.
	 */
	private static class OrderViewHolder extends BaseOrderViewHolder implements View.OnClickListener {

		private View headLayout;
		private AppCompatTextView shopName;
		private AppCompatTextView orderStatus;
		private AppCompatImageView thumb;
		private AppCompatTextView goodsName;
		private AppCompatTextView goodsMoney;
		private AppCompatTextView goodsCount;
		private AppCompatButton firstButton;
		private AppCompatButton secondButton;
		private AppCompatButton thirdButton;
		private TextView divider;

		/**
		 * Both are replaced on each bind. Clicks therefore act on whichever order the row shows
		 * now.
		 */
		private int position;
		private OrderModel model;
		private OrderPayListener payListener;

		/**
		 * Looks the three action buttons up by their layout ids before setupButton changes those
		 * ids, then keeps direct references to them.
		 */
		public OrderViewHolder(Context context, View view, OrderPayListener listener) {
			super(context, view);
			headLayout = view.findViewById(R.id.head_layout);
			shopName = (AppCompatTextView) view.findViewById(R.id.shop_name);
			orderStatus = (AppCompatTextView) view.findViewById(R.id.order_status);
			divider = (TextView) view.findViewById(R.id.id_di_line);
			thumb = (AppCompatImageView) view.findViewById(R.id.thumb);
			goodsName = (AppCompatTextView) view.findViewById(R.id.goods_name);
			goodsMoney = (AppCompatTextView) view.findViewById(R.id.goods_money);
			goodsCount = (AppCompatTextView) view.findViewById(R.id.goods_count);
			firstButton = (AppCompatButton) view.findViewById(R.id.button_first);
			secondButton = (AppCompatButton) view.findViewById(R.id.button_second);
			thirdButton = (AppCompatButton) view.findViewById(R.id.button_third);

			// All clicks go to this holder's onClick, which tells them apart by the clicked view's
			// current id.
			view.setOnClickListener(this);
			headLayout.setOnClickListener(this);
			firstButton.setOnClickListener(this);
			secondButton.setOnClickListener(this);
			thirdButton.setOnClickListener(this);

			payListener = listener;
		}


		/**
		 * Ids of zero or less are ignored, so no shop screen opens for them.
		 */
		private void openShop(int shopId) {
			if (shopId > 0) {
				ShopDetailActivity.start(getContext(), shopId, ShopDetailActivity.TAB_ALL);
			}
		}
		private void hideButton(AppCompatButton button){
			button.setVisibility(View.GONE);
		}
		/**
		 * Changing the id is what routes a later click: the same firstButton gives
		 * button_order_pay for an unpaid order and button_delete_order for a closed one.
		 */
		private void setupButton(AppCompatButton button, @IdRes int id, @StringRes int resId, int color) {
			button.setVisibility(View.VISIBLE);
			button.setText(resId);
			button.setId(id);
			button.setTextColor(color);
		}

		/**
		 * Sets the status text, then turns each of the three buttons on or off and gives it an
		 * action id, colour and label. An order with after-sale already recorded (isAftersale)
		 * loses the refund button and some others. A status outside these six cases changes
		 * nothing, so a reused row keeps what it showed before.
		 */
		private void bindStatus(OrderModel o) {
			final int colorPink = ColorUtils.getColor(getContext(), R.color.pink);
			// Takes the theme's textColorPrimary and passes font_black_light as the fallback
			// colour.
			final int colorBlack = ColorUtils.getAttributeColor(getContext(), android.R.attr.textColorPrimary, ColorUtils.getColor(getContext(), R.color.font_black_light));

			switch (o.orderStatus) {
				case OrderModel.STATUS_UNPAID:/*待支付*/
					orderStatus.setText(R.string.order_wait_pay);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					setupButton(firstButton, R.id.button_order_pay, R.string.order_pay, colorPink);
					setupButton(secondButton, R.id.button_cancel_order, R.string.order_cancel, colorBlack);
					hideButton(thirdButton);
					divider.setVisibility(View.VISIBLE);
					break;
				case OrderModel.STATUS_UNSHIPPED:/*待发货*/
					orderStatus.setText(R.string.order_wait_receive);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					// Example: an unshipped order without after-sale gets a pink refund button as
					// firstButton; one with after-sale gets no buttons.
					if (!o.isAftersale){
						setupButton(firstButton, R.id.button_refunds_disputes, R.string.order_refunds_list, colorPink);
						divider.setVisibility(View.VISIBLE);
					} else{
						hideButton(firstButton);
						divider.setVisibility(View.INVISIBLE);
					}
					divider.setVisibility(View.INVISIBLE);
					hideButton(secondButton);
					hideButton(thirdButton);
					break;
				case OrderModel.STATUS_SHIPPED:/*已发货*/
					orderStatus.setText(R.string.order_receive);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					setupButton(secondButton, R.id.button_show_delivery, R.string.order_show_delivery, colorBlack);
					// For a shipped order the delivery button always shows. Receipt confirmation
					// and refund appear only when after-sale is not already recorded.
					if (!o.isAftersale) {
						setupButton(firstButton, R.id.button_take_delivery, R.string.order_take_delivery_list, colorPink);
						setupButton(thirdButton, R.id.button_refunds_disputes, R.string.order_refunds_list, colorBlack);
					}else{
						hideButton(firstButton);
						hideButton(thirdButton);
					}
					divider.setVisibility(View.VISIBLE);
					break;
				case OrderModel.STATUS_UNREVIEWED:/*待评论*/
					orderStatus.setText(R.string.order_unevaluate);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					setupButton(firstButton, R.id.button_order_review, R.string.order_order_review, colorPink);
					setupButton(secondButton, R.id.button_show_delivery, R.string.order_show_delivery, colorBlack);
					if (!o.isAftersale) {
						setupButton(firstButton, R.id.button_order_review, R.string.order_order_review, colorPink);
						setupButton(thirdButton, R.id.button_refunds_disputes, R.string.order_refunds_list, colorBlack);
					}else{
						hideButton(firstButton);
						hideButton(thirdButton);
					}
					divider.setVisibility(View.VISIBLE);
					break;
				case OrderModel.STATUS_FINISHED:/*已付款*/
					orderStatus.setText(R.string.order_paid);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					setupButton(firstButton, R.id.button_show_delivery, R.string.order_show_delivery, colorPink);
					// In the finished state the delivery button stays pink in the first slot. The
					// refund button moves to the second slot, and the third is always hidden.
					if (!o.isAftersale) {
						setupButton(secondButton, R.id.button_refunds_disputes, R.string.order_refunds_list, colorBlack);
					}else{
						hideButton(secondButton);
					}
					hideButton(thirdButton);
					divider.setVisibility(View.VISIBLE);
					break;
				case OrderModel.STATUS_CLOSED:/*已取消订单*/
					orderStatus.setText(R.string.order_close);
					orderStatus.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_333333));
					// A closed order offers only deletion, drawn in the primary text colour and
					// not in pink.
					setupButton(firstButton, R.id.button_delete_order, R.string.order_delete, colorBlack);
					hideButton(secondButton);
					hideButton(thirdButton);
					divider.setVisibility(View.VISIBLE);
					break;
			}
		}

		/**
		 * Asks the user before deleting. Cancel only closes the dialog, and confirm sends the
		 * delete request by order id.
		 */
		private void confirmDelete(final int orderId) {
//			1:配置对话框的属性
			new AlertDialog.Builder(getContext())
					.setTitle(R.string.more_settings_exit_title)
					.setMessage(R.string.order_delete_tips)
					.setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})//按下了"取消"
					.setPositiveButton(R.string.order_delete_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The result is handled only by DeleteOrderCallback, which shows a
							// toast and on success posts the list-changed event.
							OrderAfterSaleApi
									.get(getContext())
									.asyncDeleteOrder(
											orderId,
											new DeleteOrderCallback(getContext())
									);
						}
					})//按下了"确定"
					.show();
		}

		/**
		 * Needs a Context that is an Activity for the cast. The result comes back to that activity
		 * under request code 1001.
		 */
		private void cancelOrder(OrderModel o) {

			Intent i = new Intent(getContext(), CancelOrderActivity.class);
			i.putExtra("order_id", o.orderId);
			((Activity) getContext()).startActivityForResult(i, 1001);
		}

		/**
		 * Keeps the application context, so a pending request holds no reference to the list's
		 * activity. User feedback happens only in the onPost methods.
		 */
		private static class DeleteOrderCallback implements ApiClient2.ResultCallback<Object>{

			private Context context;

			public DeleteOrderCallback(Context context) {
				this.context = context.getApplicationContext();
			}

			@Override
			public void onResponse(@NonNull ApiResult<Object> response) {

			}

			@Override
			public void onFailure(@NonNull Request request, Throwable e) {
			}

			/**
			 * Any request failure shows the same delete-failed toast.
			 */
			@Override
			public void onPostFailure(@NonNull Request request, Throwable e) {
				ToastUtils.toastShow(context, R.string.order_delete_fail);
			}

			@Override
			public void onPostResponse(@NonNull ApiResult<Object> result) {
				// Response codes other than OK, FAILURE and UNKNOWN produce no toast.
				switch (result.getCode()) {
					case OK:
						ToastUtils.toastShow(context, R.string.order_delete_success);
						// Posting the event lets whatever subscribes to OrderListChangedEvent
						// reload, so the deleted order leaves the list.
						EventBusProvider.get().post(new OrderListChangedEvent());
						break;
					case FAILURE:
					case UNKNOWN:
						ToastUtils.toastShow(context, R.string.order_delete_fail);
						break;
				}
			}

		}

		/**
		 * Shows a non-cancelable progress dialog while asking the server for payment info for this
		 * order. The dialog is closed on both success and failure.
		 */
		private void payOrder(OrderModel o) {
			final LoadingDialog dialog = LoadingDialog
					.show(getContext(),
							null,
							getContext().getString(R.string.pay_progress_tips), true, false);
			OrderAfterSaleApi
					.get(getContext())
					.asyncOrderToPay(o.orderId,
							new ApiClient2.ResultCallback<String>() {

								// Captured when the callback is created, so toasts use the
								// application context even if the row's context has gone away.
								private Context appContext = getContext().getApplicationContext();

								@Override
								public void onResponse(@NonNull ApiResult<String> response) {

								}

								@Override
								public void onFailure(@NonNull Request request, Throwable e) {

								}

								@Override
								public void onPostResponse(@NonNull ApiResult<String> result) {
									// The progress dialog is closed first, whatever the result.
									if (dialog != null) {
										dialog.dismiss();
									}
									if (getContext() != null) {

										// Needs both an OK code and non-null content to go on to
										// payment. Otherwise the server's message is shown as a
										// toast.
										if ((result.getContent() != null) && RespCode.OK.equals(result.getCode())) {
											if (payListener != null) {
												payListener.order2Pay(result.getContent());
											}
										} else {
											ToastUtils.toastShow(appContext, result.getMsg());
										}
									}
								}

								// A failed request, as opposed to a non-OK answer, shows the
								// generic pay-failed text.
								@Override
								public void onPostFailure(@NonNull Request request, Throwable e) {
									if (dialog != null) {
										dialog.dismiss();
									}
									if (appContext != null) {
										ToastUtils.toastShow(appContext, R.string.order_pay_fail);
									}
								}
							}
					);
		}

		/**
		 * Starts a plain activity with no result, so the new-task flag is set here for the call
		 * through the row's context.
		 */
		private void showOrderDetail(OrderModel o) {
			Intent intent = new Intent(getContext(), OrderDetailActivity.class);
			intent.putExtra("order_id", o.orderId);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}

		/**
		 * Packs the first ordered item and the order total into a ShipmentModel for the delivery
		 * screen. Expects at least one entry in orderDetails.
		 */
		private void showDelivery(OrderModel o) {
			Intent intent = new Intent(getContext(), ShowDeliveryActivity.class);
			ShipmentModel model = new ShipmentModel();
			model.orderId = o.orderId;
			model.orderSn = o.orderSn;
			// Only the first detail supplies the image, name and spec. goodsCount below counts
			// detail entries, not quantities: entries with quantities 2 and 3 pass 2 here, while
			// bind shows 5.
			model.goodsImage = o.orderDetails.get(0).listImage;
			model.goodsName = o.orderDetails.get(0).goodsName;
			model.goodsPrice = o.currencyPayableAmount;
			model.specDesc = o.orderDetails.get(0).specDesc;
			//总共有几件商品
			model.goodsCount = o.orderDetails.size();
			intent.putExtra("order_model", model);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}

		/**
		 * Same confirm-then-request pattern as confirmDelete. The progress dialog is shown only
		 * after the user confirms.
		 */
		private void confirmReceive(final OrderModel order) {
			new AlertDialog.Builder(getContext())
					.setTitle(R.string.more_settings_exit_title)
					.setMessage(R.string.order_confirm_receive_tips)
					.setNegativeButton(R.string.more_settings_exit_concel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})//按下了"取消"
					.setPositiveButton(R.string.order_confirm_receive_sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is not cancelable by touching outside it, and
							// both onPost methods dismiss it.
							final LoadingDialog loadingDialog = LoadingDialog.
									show(getContext(),
											null,
											getContext().getString(R.string.message_taking_delivery), true, false);
							OrderAfterSaleApi
									.get(getContext())
									.asyncOrderConfirmReceive(order.orderId,
											new ApiClient2.ResultCallback<Object>(){

												private Context appContext = getContext().getApplicationContext();

												@Override
												public void onResponse(@NonNull ApiResult<Object> response) {

												}

												@Override
												public void onFailure(@NonNull Request request, Throwable e) {

												}

												@Override
												public void onPostResponse(@NonNull ApiResult<Object> result) {
													if(loadingDialog!=null){
														loadingDialog.dismiss();
													}
													// As with deletion, codes outside OK, FAILURE and
													// UNKNOWN leave only the dialog dismissal.
													switch (result.getCode()){
														case OK:
															ToastUtils.toastShow(appContext, R.string.order_confirm_success);
															// The list-changed event lets subscribers reload, so
															// the order shows its new status.
															EventBusProvider.get().post(new OrderListChangedEvent());
															break;
														case FAILURE:
														case UNKNOWN:
															ToastUtils.toastShow(appContext, R.string.order_confirm_fail);
															break;
													}
												}

												@Override
												public void onPostFailure(@NonNull Request request, Throwable e) {
													if(loadingDialog!=null){
														loadingDialog.dismiss();
													}
													ToastUtils.toastShow(appContext, R.string.order_confirm_fail);
												}

										});
						}
					})//按下了"确定"
					.show();
		}


		/**
		 * Stores the position and model for onClick, then fills the shop name, total quantity,
		 * first item's image and name, the status buttons and the formatted payable amount. A null
		 * item updates nothing except the stored fields.
		 */
		@Override
		public void bind(int position, Object item) {
			OrderModel o = (OrderModel) item;
			this.position = position;
			model = o;
			if (o != null) {
				shopName.setText(o.shopName);

				//动态赋值
				if (o.orderDetails != null && o.orderDetails.size() > 0) {
					// Sums quantity over every detail: details of 1, 2 and 4 items show 7. With no
					// details, the count shows 0.
					int num = 0;
					for (OrderGoodsDetailModel good : o.orderDetails) {
						num += good.quantity;
					}
					goodsCount.setText(getContext().getString(R.string.order_goods_count, num));
				} else {
					goodsCount.setText(getContext().getString(R.string.order_goods_count, 0));
				}
				//动态赋值商品详情
				if (o.orderDetails != null && o.orderDetails.size() > 0) {
					// Only the first ordered item is pictured and named, even for multi-item
					// orders.
					OrderGoodsDetailModel gd = o.orderDetails.get(0);
					if (!TextUtils.isEmpty(gd.listImage)) {
						Glide.with(getContext()).
								load(gd.listImage).
								crossFade().
								error(R.drawable.ic_default).
								into(thumb);
					} else {
						// Clearing the Glide request first stops an earlier load for a reused row
						// from replacing the default image.
						Glide.clear(thumb);
						thumb.setImageResource(R.drawable.ic_default);
					}
					goodsName.setText(gd.goodsName);
				} else {
					Glide.clear(thumb);
					thumb.setImageResource(R.drawable.ic_default);
					goodsName.setText("");
				}

				bindStatus(o);
				// The payable amount is formatted to two decimal places before it goes into the
				// order_money string.
				String totalText = getContext().getString(R.string.order_money, StringUtils.formatMoney(o.currencyPayableAmount, 2));
				goodsMoney.setText(totalText);
			}
		}

		/**
		 * Dispatches on ids that bindStatus gave the buttons, along with the row and header ids.
		 * Every branch reads the model stored by the last bind.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.root_layout:
					showOrderDetail(model);
					break;

				case R.id.button_order_pay://支付
					payOrder(model);
					break;
				case R.id.button_cancel_order://取消订单
					cancelOrder(model);
					break;
				case R.id.button_delete_order://删除
					confirmDelete(model.orderId);
					break;
				case R.id.button_show_order_detail:
					showOrderDetail(model);
					break;
				case R.id.button_show_delivery:
					showDelivery(model);
					break;
				case R.id.button_order_review:
					Intent evaluation = new Intent(getContext(), EvaluateActivity.class);
					// Passes the detail list as a parcelable ArrayList, so the cast expects
					// orderDetails to be an ArrayList at runtime.
					evaluation.putParcelableArrayListExtra("goods_models", (ArrayList) model.orderDetails);
					evaluation.putExtra("order_id", model.orderId);
					getContext().startActivity(evaluation);
					break;
				case R.id.button_take_delivery:
					confirmReceive(model);
					break;
				// Opens the after-sale form for this order, and the return type depends on the
				// status.
				case R.id.button_refunds_disputes://申请售后
					Intent editAfterSale = new Intent(getContext(), EditAfterSaleActivity.class);
					editAfterSale.putExtra("key_order_detail_id", model.orderId);
					// Example: an unshipped order asks for a money-only refund; shipped,
					// unreviewed and finished orders ask for goods and money.
					if (model.orderStatus ==OrderModel.STATUS_UNSHIPPED){
						editAfterSale.putExtra("key_return_type", EditAfterSaleActivity.RETURN_TYPE_MONEY);
					}else{
						editAfterSale.putExtra("key_return_type", EditAfterSaleActivity.RETURN_TYPE_GOODS_MONEY);
					}
					((Activity) getContext()).startActivityForResult(editAfterSale, 1001);
					break;
				// The header opens order details for a result with request code 1001, while the
				// row click opens them without one.
				case R.id.head_layout://查看订单详情
					Intent orderDetail = new Intent(getContext(), OrderDetailActivity.class);
					orderDetail.putExtra("order_id", model.orderId);
					((Activity) getContext()).startActivityForResult(orderDetail, 1001);
					break;
			}
		}
	}
}
