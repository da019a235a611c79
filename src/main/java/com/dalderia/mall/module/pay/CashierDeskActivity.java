/*
 * Cashier screen that shows an order's amount due and offers four payment channels as clickable
 * rows. initData reads the float extra order_money, formats it with two as the decimals argument
 * and puts it into the shopping-cart total string. The bound view and click routing come from the
 * generated ViewBinder.
 */
package com.dalderia.mall.module.pay;

import app.util2.StringUtils;

import android.view.View;
import android.widget.TextView;

import app.util3.LogUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalderia.mall.R;
import com.dalderia.mall.ToolbarActivity;

/**
 * 功能： <br>
 * 1. 显示支付平台<br>
 */
public class CashierDeskActivity extends ToolbarActivity { // 收银台

	private static final String LOG_TAG = LogUtils.makeLogTag("CashierDeskActivity");

	@Bind(R.id.tv_cashierdesk_pay_money_value)
	TextView mPayMoney; // 支付金额
	double orderMoney;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_cashierdesk;
	}

	@Override
	protected void initData() {
		super.initData();
		initToolbar();
		setTitle(R.string.cashierdesk_title);
		// A missing extra gives 0. The float is widened to double, so String.valueOf gives its
		// full double text, e.g. 0.1f becomes 0.10000000149011612, and that string is what
		// formatMoney receives.
		orderMoney = getIntent().getFloatExtra("order_money", 0.00f);
		String money = String.valueOf(orderMoney);
		String info = getString(R.string.shopping_cart_pay_layout_total, StringUtils.formatMoney(money, 2));
		mPayMoney.setText(info);
	}

	/*************** 点击事件 ***************/
	@OnClick({ R.id.rl_cashierdesk_mypay, R.id.rl_cashierdesk_weixin, R.id.rl_cashierdesk_unionpay,
			R.id.rl_cashierdesk_alipay })
	protected void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_cashierdesk_mypay) {
		} else if (id == R.id.rl_cashierdesk_weixin) {
		} else if (id == R.id.rl_cashierdesk_unionpay) {
		} else if (id == R.id.rl_cashierdesk_alipay) {
		}
	}

}
