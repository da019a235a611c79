/*
 * Callback contract for a cart row: deleting it, and a click on its SKU.
 */
package com.dalderia.mall.module.cart;

public interface CartItemListener
{
	void delete();
	
	void onSkuClick(CartDetailModel cartDetailModel);
}
